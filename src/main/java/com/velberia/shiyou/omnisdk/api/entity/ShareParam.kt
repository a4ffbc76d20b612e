/*
 * Holds what a share request carries, either a link or an image, and the two secondary
 * constructors pick the ShareType and leave the other kind's fields empty.
 */
package com.velberia.shiyou.omnisdk.api.entity

data class ShareParam(
    val type: ShareType,
    val title: String = "",
    val description: String = "",
    val link: String = "",
    val imageType: ShareImageType = ShareImageType.NO,
    var imageUri: String = ""
) {

    /**
     * Link share, with imageType set to NO and imageUri empty.
     */
    constructor(title: String, description: String, link: String)
            : this(ShareType.LINK, title, description, link, ShareImageType.NO, "")

    /**
     * Image share, with link left as an empty string.
     */
    constructor(
        title: String, description: String, imageType: ShareImageType,
        imageUri: String
    ) : this(
        ShareType.IMAGE,
        title,
        description,
        "",
        imageType,
        imageUri
    )
}
