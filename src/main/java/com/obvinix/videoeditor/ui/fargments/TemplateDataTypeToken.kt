package com.obvinix.videoeditor.ui.fargments

import com.obvinix.videoeditor.beans.TemplateData

import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives Gson the TemplateData type needed for fromJson.
 */
class TemplateDataTypeToken : TypeHolder<TemplateData>()
