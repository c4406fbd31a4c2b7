/*
 * Builds the home screen in Jetpack Compose from forecast days and situation notices. HomeScreen
 * observes HomeViewModel and DataViewModel LiveData. It then stacks the top sheet, a retry button
 * or a progress spinner, the day selector and BodyPager, and raises the gray-signal or alert
 * dialog when their flags are set. BodyPager shows one page per day, made of Currently,
 * DetailsPerHour and SituationItem content for the situations matching that day's signal and
 * dates. The view model flags are shared state: BodyPager can set graySignalShown, and dismissing
 * a dialog clears its flag. The day selector and the pager stay in step through changePage, which
 * scrolls the shared PagerState.
 */
package fr.selmelix.ecowatt.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.Data
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.Settings
import fr.selmelix.ecowatt.business.Situation
import fr.selmelix.ecowatt.business.Weather
import fr.selmelix.ecowatt.business.formatDate
import fr.selmelix.ecowatt.business.plusDays
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.home.views.AlertDialog
import fr.selmelix.ecowatt.ui.home.views.DaysComponent
import fr.selmelix.ecowatt.ui.home.views.Currently
import fr.selmelix.ecowatt.ui.home.views.DetailsPerHour
import fr.selmelix.ecowatt.ui.home.views.SituationItem
import fr.selmelix.ecowatt.ui.theme.EcowattTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Label for the retry Button in HomeScreen; its RowScope receiver matches the Material Button
 * content slot, so it is passed as content rather than called.
 */
val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Réésayer",
        color = Color.DarkGray,
        fontSize = EcowattTheme.fontSizes.button,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * Renders pages only when weather.days holds exactly four days, and page n then shows
 * weather.days[n]. Besides drawing, it writes to homeViewModel.mutableGraySignalShown during
 * composition, which lets the pager position open a dialog in HomeScreen. situations is the full
 * list from the data state; each page filters it for its own day.
 */
@ExperimentalFoundationApi
@Composable
fun BodyPager(
    weather: Weather,
    homeViewModel: HomeViewModel,
    settings: Settings,
    situations: List<Situation>,
    pagerState: PagerState,
    onEnergyClick: (Energy) -> Unit,
) {
    // Screen height in dp, compared with 700 below to decide whether a page holding a single card
    // stretches to the pager height: 780 dp stretches, 640 dp does not.
    val configurationScreenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // While the first day is still gray the fourth day has no signal yet, so landing on page 3
    // sets graySignalShown, which makes HomeScreen show the GraySignal dialog for that day.
    if (weather.days.firstOrNull()?.isGray == true && pagerState.currentPage == 3) {
        // Only true is ever written here; the flag returns to false only through the GraySignal
        // dismiss in HomeScreen.
        homeViewModel.mutableGraySignalShown.value = true
    }

    // beyondViewportPageCount = 0 composes no extra pages beyond the visible ones, so each page is
    // built only when it is scrolled into view.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxHeight(1f),
        beyondViewportPageCount = 0,
        verticalAlignment = Alignment.Top,
        pageContent = { page ->
            if (weather.days.isNotEmpty() && weather.days.size == 4) {
                // page never exceeds 3, because the pager has at most four pages and the size
                // check above guarantees four days, so this index is always in range.
                val day = weather.days[page]
                // A gray fourth day composes an empty page; every other page gets content.
                if (page != 3 || day.isGray.not()) {
                    val list = mutableListOf<Situation>()
                    // Maps the day's energy to the signal string that Situation uses: GREEN to
                    // green, ORANGE to orange and RED to red. Any other energy keeps no dated
                    // situations, only the all ones added below.
                    val requestSituation = when (day.energy) {
                        Energy.GREEN -> {
                            situations.filter { situation -> situation.signal == "green" }
                        }
                        Energy.ORANGE -> {
                            situations.filter { situation -> situation.signal == "orange" }
                        }
                        Energy.RED -> {
                            situations.filter { situation -> situation.signal == "red" }
                        }
                        else -> {
                            listOf()
                        }
                    }.filter { situation ->
                        val startDate = SimpleDateFormat("yyy-MM-dd", Locale.FRANCE).parse(situation.startDate)
                        // Keeps a situation when day.date is not before the parsed startDate and
                        // is strictly before the parsed endDate after plusDays(1). With a one-day
                        // step, a day falling on the endDate itself still matches. Both strings
                        // must fit the year-month-day pattern, because SimpleDateFormat.parse
                        // throws ParseException otherwise.
                        !day.date.before(startDate) && day.date.before(
                            SimpleDateFormat("yyy-MM-dd", Locale.FRANCE).parse(situation.endDate)?.plusDays(1))
                    }
                    // Situations whose signal is all are shown for every day regardless of energy,
                    // and no date check applies to them.
                    val alwaysTrueSituation = situations.filter { situation -> situation.signal == "all" }
                    // Dated matches come first, then the all ones, each group in its order from
                    // situations; a situation cannot fall into both groups because its signal is a
                    // single string.
                    list.addAll(requestSituation + alwaysTrueSituation)

                    LazyColumn(modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = EcowattTheme.dimens.horizontalPadding)) {
                        // The single-card layout applies only when the day has at most one period
                        // and no situation matches; a second period or any matching situation
                        // switches to the else branch.
                        if (day.periods.size <= 1 && list.isEmpty()) {
                            item {
                                if (configurationScreenHeight > 700f) {
                                    // fillParentMaxHeight(1f) sizes the item to the LazyColumn
                                    // viewport, so on tall screens the lone card takes the whole
                                    // page instead of its natural height.
                                    Column(modifier = Modifier.fillParentMaxHeight(1f)) {
                                        Currently(day = day,
                                            homeViewModel,
                                            settings = settings,
                                            openEcogests = { onEnergyClick(day.energy) })
                                    }

                                } else {
                                    Currently(day = day,
                                        homeViewModel,
                                        settings = settings,
                                        openEcogests = { onEnergyClick(day.energy) })
                                }

                            }
                        } else {
                            // Everything goes into one lazy item, so the card, hourly details and
                            // all situation items are composed together rather than on demand.
                            item {
                                Currently(day = day,
                                    homeViewModel,
                                    settings = settings,
                                    openEcogests = { onEnergyClick(day.energy) })
                                if (day.periods.size > 1) DetailsPerHour(day = day,
                                    homeViewModel,
                                    settings = settings)
                                // map serves only to emit each SituationItem in list order; the
                                // resulting list is discarded.
                                list.map { situation ->
                                    SituationItem(situation)
                                }
                            }
                        }
                    }
                }
            }
        })
}

/**
 * Modal dialog saying the signal for day is not computed yet. onDismiss runs both when the dialog
 * is dismissed from outside and when Fermer is tapped, so the caller clears its flag in one place.
 * The opt-in covers the clickable Material Surface used for that button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GraySignal(
    day: Day,
    onDismiss: () -> Unit,
) {
    val colors = EcowattTheme.colors
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier
            .background(colors.background,
                shape = RoundedCornerShape(EcowattTheme.dimens.horizontalPadding))
            .padding(horizontal = EcowattTheme.dimens.horizontalPadding,
                vertical = EcowattTheme.dimens.verticalPadding)
            .fillMaxWidth(0.9f)) {
            Image(painterResource(R.drawable.ic_alert_gray),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(EcowattTheme.dimens.spacing))
            Text("Prévisions à venir",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = EcowattTheme.dimens.textPadding),
                color = colors.text,
                fontSize = EcowattTheme.fontSizes.title,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(EcowattTheme.dimens.titleSpacing))
            // French weekday names are lowercase, so the first letter is capitalised, for example
            // "lundi 02/01/2023" becomes "Lundi 02/01/2023". "-" is shown when formatDate gives
            // null.
            Text(text = day.date.formatDate("EEEE dd/MM/yyy")
                ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.FRANCE) else it.toString() } ?: "-",
                modifier = Modifier.fillMaxWidth(),
                color = colors.text,
                fontSize = EcowattTheme.fontSizes.body,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(EcowattTheme.dimens.spacing))
            // The time shown depends on the device's current date, not on day. When the French
            // short weekday of Date() is exactly ven., the Friday form, it reads 12h00; otherwise
            // it reads 17h.
            val hour = if (
                SimpleDateFormat("E",
                    Locale.FRANCE).format(Date()) == "ven."
            ) "12h00" else "17h"
            Text("Le calcul du signal EcoWatt est en cours pour cette journée. Les prévisions seront disponibles à partir de $hour.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = EcowattTheme.dimens.textPadding),
                color = colors.text.copy(0.6f),
                fontSize = EcowattTheme.fontSizes.body,
                textAlign = TextAlign.Center,
                lineHeight = EcowattTheme.fontSizes.bodyLineHeight)
            Spacer(Modifier.height(EcowattTheme.dimens.spacing))
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(EcowattTheme.dimens.buttonHeight),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Surface(onClick = { onDismiss() },
                    shape = RoundedCornerShape(EcowattTheme.dimens.horizontalPadding),
                    color = colors.text.copy(0.1f)) {
                    Box(modifier = Modifier.padding(
                        horizontal = EcowattTheme.dimens.buttonHorizontalPadding,
                        vertical = EcowattTheme.dimens.textPadding)) {
                        Text("Fermer",
                            color = colors.text,
                            fontSize = EcowattTheme.fontSizes.body,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
}

/**
 * Hosts the whole home page. openDrawer goes to TopSheet as painterAction with the drawer icon,
 * and openEcoGestes reaches BodyPager as onEnergyClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeScreen(
    openDrawer: () -> Unit,
    viewModel: HomeViewModel,
    dataViewModel: DataViewModel,
    pageNumber: Int,
    openEcoGestes: (Energy) -> Unit,
) {
    // Until the LiveData holds a value, observeAsState supplies Weather(), so the first
    // composition uses its default days.
    val weather by viewModel.weather.observeAsState(Weather())
    // Has no initial value, so error stays null until callState emits; any non-null value shows
    // the retry button.
    val error by viewModel.callState.observeAsState()
    val graySignalShown by viewModel.graySignalShown.observeAsState(false)
    val alertShown by viewModel.alertShown.observeAsState(false)

    // The last day is left out of the pager while its signal is still gray
    var count = 4
    // The pageCount lambda returns 3 when the first day is gray and 4 otherwise, which keeps index
    // 3 out of reach of swipes while that day has no signal. pageNumber is only used when this
    // state is first created.
    val pagerState = rememberPagerState(initialPage = pageNumber,
        pageCount = {
            if (weather.days.firstOrNull()?.isGray == true) count = 3
            count
        })
    // This scope is tied to the composition and cancelled when HomeScreen leaves. changePage
    // launches scrollToPage in it because that call suspends.
    val scope = rememberCoroutineScope()
    val colors = EcowattTheme.colors
    // Composes with Data() until dataViewModel.state emits, so settings and situations come from
    // that default at first.
    val data by dataViewModel.state.observeAsState(Data())

    if (graySignalShown) {
        // The dialog reads the fourth day, so graySignalShown must only be true once four days are
        // loaded.
        GraySignal(weather.days[3]) {
            viewModel.mutableGraySignalShown.value = false
        }
    }
    if (alertShown) {
        // The alert needs both alertShown true and a non-null alertPeriod; with a null period
        // nothing shows even while alertShown stays true. It reads weather.days at the current
        // page, so that index must exist when the flag is raised.
        viewModel.alertPeriod.value?.let {
            AlertDialog(it,
                day = weather.days[pagerState.currentPage],
                settings = data.settings
            ) {
                // Dismissing the alert clears both alertShown and the alert period, so the alert
                // does not come back until a period's button sets them again.
                viewModel.mutableAlertShown.value = false
                viewModel.mutableAlertPeriod.value = null
            }
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(colors.background)) {
        Column {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = EcowattTheme.dimens.topPadding)
                .padding(horizontal = EcowattTheme.dimens.horizontalPadding)) {
                // getOrNull passes a null energy while days are not loaded or the page lies beyond
                // them, instead of throwing.
                TopSheet(weather.days.getOrNull(pagerState.currentPage)?.energy,
                    painterResource(R.drawable.ic_drawer),
                    painterAction = openDrawer)
            }
            // With days or an error, the spacer and day selector appear, plus the retry button
            // when there is an error; with neither, only the spinner appears.
            if (weather.days.isNotEmpty() || error != null) {
                Spacer(Modifier.height(EcowattTheme.dimens.spacerHeight))
                error?.let {
                    Column(modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // Tapping the button reloads the forecasts.
                        Button(onClick = {
                            viewModel.loadPrevisions()
                        }, colors = ButtonDefaults.buttonColors(backgroundColor = colors.text), content = retryButtonContent)
                    }
                }

                // The selector receives the pager's current page, and tapping a day scrolls the
                // pager to that index, so both follow the same PagerState.
                DaysComponent(weather = weather,
                    current = pagerState.currentPage,
                    selectIndex = { changePage(scope, pagerState, it) },
                    viewModel = viewModel)
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary)
                }
            }
            // BodyPager needs days here, and it draws pages only when there are exactly four.
            if (weather.days.isNotEmpty()) {
                BodyPager(weather = weather,
                    settings = data.settings,
                    situations = data.situation,
                    pagerState = pagerState,
                    onEnergyClick = openEcoGestes,
                    homeViewModel = viewModel)
            }
        }
    }
}

/**
 * Not composable, so it takes the scope from its caller; scrollToPage is a suspend call that jumps
 * to page without animation.
 */
@ExperimentalFoundationApi
fun changePage(composableScope: CoroutineScope, pagerState: PagerState, page: Int) {
    composableScope.launch { pagerState.scrollToPage(page) }
}
