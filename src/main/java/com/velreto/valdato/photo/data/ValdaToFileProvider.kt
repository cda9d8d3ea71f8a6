/*
 * Registers a FileProvider configured by the provider_paths XML resource.
 */
package com.velreto.valdato.photo.data

import androidx.core.content.FileProvider
import com.velreto.valdato.R

class ValdaToFileProvider : FileProvider(R.xml.provider_paths)
