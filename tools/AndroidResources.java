/*
 * Prepares Android classes and resources for a Maven build from plain tools: unpacked AAR classes,
 * one manifest merged from the app and its libraries, one aapt run over all resources, and Java R
 * classes built from aapt's symbol list. main runs the steps in order. It always redoes the class
 * half, and skips the resource half while a stamp of its inputs is unchanged. frameworkExtra
 * builds a supplementary framework package for aapt to link against, mergeChildren performs the
 * manifest merge, and writeR renders symbols as R sources for the app, its alias package and each
 * library.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android steps of the Maven build (run at generate-sources after dependency:build-classpath wrote the AAR lists):
 * AAR classes into target/classes (test AARs into target/test-classes), AAR resources, merged manifest, one aapt run,
 * R classes, and Robolectric's com/android/tools/test_config.properties.
 * Usage: java AndroidResources.java <project dir> <work dir> <R source dir> <android-all jar>
 */
public class AndroidResources {
    /**
     * APP replaces the applicationId placeholder and names the Robolectric package and the main R
     * class; ALIAS gets an identical R class.
     */
    static final String APP = "fr.selmelix.ecowatt", ALIAS = "com.rte.ecowatt";
    static final String ANDROID = "http://schemas.android.com/apk/res/android", TOOLS = "http://schemas.android.com/tools";
    /**
     * Fixed framework-res.apk location; aapt links against it, and frameworkExtra dumps it to
     * learn which resources it already has.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), work = Path.of(args[1]), rDir = Path.of(args[2]), androidAll = Path.of(args[3]);
        Path classes = base.resolve("target/classes"), testClasses = base.resolve("target/test-classes");
        // aars-all lists every AAR and aars-main the subset for main code; a missing list reads as
        // empty.
        List<Path> main = aars(work.resolve("aars-main.txt")), all = aars(work.resolve("aars-all.txt"));

        // Classes are unpacked afresh on every run, so no stale compiler output survives.
        delete(classes);
        delete(testClasses);
        // AARs that are only in the all list go to test-classes.
        for (Path aar : all) unpackClasses(aar, main.contains(aar) ? classes : testClasses);
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Written on every run, before the stamp check, pointing Robolectric at the merged
        // manifest and resource package that the resource half produces.
        Files.writeString(config, "android_merged_manifest=" + work.resolve("manifest/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + work.resolve("resources.ap_") + "\nandroid_custom_package=" + APP + "\n");

        // Resources only when their inputs changed.
        Path res = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        // The stamp is both AAR lists plus the path, modification time and size of the manifest,
        // this tool and every file under src/main/res. It is sorted so walk order does not matter,
        // and any change reruns everything below.
        String stamp = main + "\n" + all + "\n";
        try (Stream<Path> files = Stream.concat(Stream.of(manifest, base.resolve("tools/AndroidResources.java")), Files.walk(res))) {
            stamp += files.map(p -> p + " " + p.toFile().lastModified() + " " + p.toFile().length())
                    .sorted().collect(Collectors.joining("\n"));
        }
        Path stampFile = work.resolve("stamp");
        // A missing R source dir also forces a rerun.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(rDir)) return;

        delete(work.resolve("res"));
        delete(rDir);
        // The app manifest seeds the merge once its placeholder is replaced, so library elements
        // are merged into the app's own.
        Document merged = parse(Files.readString(manifest).replace("${applicationId}", APP));
        // --output-text-symbols writes the work/R.txt read below, and -F writes the package
        // Robolectric loads. Library -S dirs are appended in the loop, and --auto-add-overlay lets
        // them add resources the app does not define.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", work.resolve("manifest/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-I", frameworkExtra(work.resolve("framework"), androidAll).toString(),
                "--min-sdk-version", "23", "--target-sdk-version", "35", "--output-text-symbols", work.toString(),
                "-J", work.resolve("aapt-gen").toString(), "-m", "-F", work.resolve("resources.ap_").toString(),
                "-S", res.toString()));
        Map<String, List<String>> libSymbols = new LinkedHashMap<>();
        for (int i = 0; i < all.size(); i++) {
            // Each AAR's resources go to work/res/<index>, so two libraries holding the same file
            // name do not collide.
            Path resCopy = work.resolve("res/" + i);
            String libManifest = null, rTxt = "";
            try (ZipFile zip = new ZipFile(all.get(i).toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.equals("AndroidManifest.xml")) libManifest = read(zip, e);
                    else if (name.equals("R.txt")) rTxt = read(zip, e);
                    else if (name.startsWith("res/") && !e.isDirectory()) {
                        Path to = resCopy.resolve(name.substring(4));
                        Files.createDirectories(to.getParent());
                        if (name.matches("res/values[^/]*/.*\\.xml")) // aapt v1 rejects aapt2's <id name="x"/>
                            Files.writeString(to, read(zip, e).replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>"));
                        else try (InputStream in = zip.getInputStream(e)) { Files.copy(in, to); }
                    }
                }
            }
            if (Files.exists(resCopy)) aapt.addAll(List.of("-S", resCopy.toString()));
            // An AAR without a manifest contributes resources but no manifest entries and no R
            // class.
            if (libManifest == null) continue;
            Element lib = parse(libManifest.replace("${applicationId}", APP)).getDocumentElement();
            String pkg = lib.getAttribute("package");
            // A name starting with a dot is relative to the library's package and is made absolute
            // before the merge; for example, .Foo in package a.b becomes a.b.Foo.
            for (String tag : List.of("application", "activity", "activity-alias", "service", "receiver", "provider"))
                for (Element e : elements(lib.getElementsByTagName(tag)))
                    if (e.getAttributeNS(ANDROID, "name").startsWith(".")) e.setAttributeNS(ANDROID, "android:name", pkg + e.getAttributeNS(ANDROID, "name"));
            mergeChildren(merged.getDocumentElement(), lib);
            // Symbols are grouped by package, so AARs sharing a package feed one R class.
            if (!rTxt.isBlank()) libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt.lines().toList());
        }
        // tools:node="remove", in the app or a library manifest, drops the element
        for (Element e : elements(merged.getElementsByTagName("*")))
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) e.getParentNode().removeChild(e);
        // The merged manifest must be on disk before aapt runs, since -M points at this file.
        Files.createDirectories(work.resolve("manifest"));
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(merged),
                new StreamResult(work.resolve("manifest/AndroidManifest.xml").toFile()));
        Files.createDirectories(work.resolve("aapt-gen"));
        run(aapt);

        Map<String, String[]> symbols = new LinkedHashMap<>();
        // Each R.txt line is Java type, resource kind, name and value; the split limit of 4 keeps
        // values with spaces, such as styleable arrays, whole. Keying by kind/name keeps one entry
        // per resource.
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            symbols.put(f[1] + "/" + f[2], f);
        }
        writeR(rDir, APP, symbols.values());
        writeR(rDir, ALIAS, symbols.values());
        for (var lib : libSymbols.entrySet()) {
            Set<String[]> own = new LinkedHashSet<>();
            for (String line : lib.getValue()) {
                String[] f = line.split(" ", 4);
                // A library's R lists only the symbols its own R.txt names, but with the values
                // from the app's aapt run rather than the library's.
                if (f.length == 4 && symbols.containsKey(f[1] + "/" + f[2])) own.add(symbols.get(f[1] + "/" + f[2]));
            }
            // The app's package is skipped because it already has the full R.
            if (!lib.getKey().equals(APP) && !own.isEmpty()) writeR(rDir, lib.getKey(), own);
        }
        // The stamp is written last, so a run that throws leaves a mismatching stamp and
        // everything is redone next time.
        Files.writeString(stampFile, stamp);
    }

    static List<Path> aars(Path list) throws IOException {
        if (!Files.exists(list)) return List.of();
        // Entries are split on the platform path separator, and empty ones are dropped.
        return Arrays.stream(Files.readString(list).trim().split(File.pathSeparator)).filter(s -> !s.isEmpty()).map(Path::of).toList();
    }

    /** classes.jar and libs/*.jar of an AAR, without META-INF except Kotlin module files and services. */
    static void unpackClasses(Path aar, Path to) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (!e.getName().equals("classes.jar") && !e.getName().matches("libs/[^/]+\\.jar")) continue;
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        String n = c.getName();
                        // module-info.class is skipped, and META-INF keeps only Kotlin module
                        // files and service registrations, so other META-INF files from different
                        // jars are not copied.
                        if (c.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/")
                                && !n.endsWith(".kotlin_module") && !n.startsWith("META-INF/services/")) continue;
                        Files.createDirectories(to.resolve(n).getParent());
                        // REPLACE_EXISTING lets a later jar overwrite a class at the same path.
                        Files.copy(jar, to.resolve(n), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** Libraries use framework attrs, colors and dimens newer than framework-res.apk: declare them with their real ids. */
    static Path frameworkExtra(Path dir, Path androidAll) throws Exception {
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> known = new HashSet<>();
        // Collects type/name for each resource that framework-res declares, parsed from aapt's
        // dump output.
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/\\w+):").matcher(new String(dump.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // A null parent keeps android.R from being loaded from this tool's own classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen"))
                for (Field f : loader.loadClass("android.R$" + type).getFields()) {
                    int typeId = type.equals("attr") ? 1 : type.equals("dimen") ? 5 : 6; // the ids framework-res uses
                    // A field is declared only if framework-res lacks it and the type byte of its
                    // id, bits 16 to 23, matches. For example, 0x01010000 has type byte 1, an
                    // attr.
                    if (known.contains(type + "/" + f.getName()) || (f.getInt(null) >> 16 & 0xff) != typeId) continue;
                    values.append(String.format(switch (type) {
                        case "attr" -> "<attr name=\"%s\"/>\n";
                        case "color" -> "<color name=\"%s\">#00000000</color>\n";
                        default -> "<dimen name=\"%s\">0dp</dimen>\n";
                    }, f.getName()));
                    // public.xml pins each name to its android.R id, so references linked against
                    // this package carry the real framework ids.
                    pub.append("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n".formatted(type, f.getName(), f.getInt(null)));
                }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        Path apk = dir.resolve("framework-extra.apk");
        // -x makes aapt assign framework-style ids for this package, matching the ids pinned in
        // public.xml.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** Same-name elements (a nameless one: the first of its tag) are merged, others are added. */
    static void mergeChildren(Element into, Element from) {
        for (Element c : elements(from.getChildNodes())) {
            String name = c.getAttributeNS(ANDROID, "name");
            Element same = elements(into.getChildNodes()).stream().filter(e -> e.getTagName().equals(c.getTagName())
                    && (name.isEmpty() || e.getAttributeNS(ANDROID, "name").equals(name))).findFirst().orElse(null);
            if (same == null) {
                // importNode deep-copies the library element into the merged document, since a
                // node cannot be appended across documents.
                into.appendChild(into.getOwnerDocument().importNode(c, true));
            } else {
                NamedNodeMap attrs = c.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr a = (Attr) attrs.item(i);
                    // Attributes already on the target win, so the app's values override a
                    // library's; only missing ones are copied before the children are merged
                    // recursively.
                    if (!same.hasAttributeNS(a.getNamespaceURI(), a.getLocalName())) same.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
                }
                mergeChildren(same, c);
            }
        }
    }

    static void writeR(Path rDir, String pkg, Collection<String[]> symbols) throws IOException {
        // The TreeMap orders the nested classes by resource kind, while fields keep symbol order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] f : symbols)
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(f[3]).append(";\n");
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
        Path file = rDir.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java + "}\n");
    }

    static List<Element> elements(NodeList nodes) {
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) if (nodes.item(i) instanceof Element e) list.add(e);
        return list;
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // Namespace awareness is needed for the getAttributeNS lookups of android: and tools:
        // attributes.
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), "UTF-8"); }
    }

    static void run(List<String> command) throws Exception {
        // A nonzero exit fails the build and names only the first two command words; the tool's
        // output already reached this console through inheritIO.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) throw new IllegalStateException("failed: " + command.subList(0, 2));
    }

    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes files before their folders.
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
