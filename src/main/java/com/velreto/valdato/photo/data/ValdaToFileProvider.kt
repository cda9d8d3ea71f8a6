package com.velreto.valdato.photo.data

import S0.c_2
import com.velreto.valdato.R

class ValdaToFileProvider : c_2(R.xml.provider_paths)
