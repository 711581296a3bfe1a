package com.dradevik.nova.dev.backroomsmodinminecraft

/** One mod of the catalog, mapped from a child of the database node Backstage. */
data class Mod(
    var image: String? = null,
    var name: String? = null,
    var descriptionEn: String? = null,
    var descriptionRu: String? = null,
    var link: String? = null,
    var file: String? = null,
    var imageInfo1: String? = null,
    var imageInfo2: String? = null,
    var imageInfo3: String? = null,
    var imageInfo4: String? = null,
    var imageInfo5: String? = null,
    var imageInfo6: String? = null,
    var imageInfo7: String? = null,
    var imageInfo8: String? = null
)
