package fr.selmelix.ecowatt.business.cache

typealias CacheDataSourceImpl = CacheImpl
