package fr.selmelix.ecowatt.business

/** One entry of the content's "situation" list: the same class in both data layers. */
typealias Situation = fr.selmelix.ecowatt.business.models.dto.Situation
