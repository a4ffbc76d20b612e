/*
 * Describes one share of either a link or an image, where the type decides which fields are used.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.NonNull
import java.io.Serializable

data class ShareParam(
  val type: ShareType,
  @NonNull val title: String = "",
  @NonNull val description: String = "",
  @NonNull val link: String = "",
  val imageType: ShareImageType = ShareImageType.NO,
  @NonNull var imageUri: String = ""
) : Serializable {
  /**
   * Fixes the type to LINK, with no image type and an empty image URI.
   */
  constructor(@NonNull title: String, @NonNull description: String, @NonNull link: String) : this(ShareType.LINK, title, description, link, ShareImageType.NO, "")
  /**
   * Fixes the type to IMAGE with an empty link, and imageUri stays the only mutable field.
   */
  constructor(@NonNull title: String, @NonNull description: String, @NonNull imageType: ShareImageType, @NonNull imageUri: String) : this(ShareType.IMAGE, title, description, "", imageType, imageUri)
}
