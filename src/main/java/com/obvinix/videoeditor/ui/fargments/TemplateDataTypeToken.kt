/*
 * Carries TemplateData's full type so loadTemplate's Gson call can parse templateData.
 */
package com.obvinix.videoeditor.ui.fargments

import com.obvinix.videoeditor.beans.TemplateData

import com.google.gson.reflect.TypeToken

class TemplateDataTypeToken : TypeToken<TemplateData>()
