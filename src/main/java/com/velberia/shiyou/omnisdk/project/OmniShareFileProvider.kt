package com.velberia.shiyou.omnisdk.project

import androidx.annotation.Keep
import androidx.core.content.FileProvider

/**
 * FileProvider used to share files through content URIs.
 * */
@Keep
class OmniShareFileProvider : FileProvider()
