package fr.selmelix.ecowatt
