package com.obvinix.videoeditor.ui

import com.obvinix.videoeditor.beans.WaterMarkFree

import com.google.gson.reflect.TypeToken as ru0

/**
 * Only fixes ru0's type argument to List<WaterMarkFree>; it declares nothing of its own.
 */
class WaterMarkFreeListTypeAlt: ru0<List<WaterMarkFree>>(){
}
