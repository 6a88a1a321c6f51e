package com.obvinix.videoeditor.ui

import com.obvinix.videoeditor.beans.WaterMarkFree

import com.google.gson.reflect.TypeToken

/**
 * Only fixes TypeToken's type argument to List<WaterMarkFree>; it declares nothing of its own.
 */
class WaterMarkFreeListType: TypeToken<List<WaterMarkFree>>(){
}
