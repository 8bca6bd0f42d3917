/*
 * Holds one theme's image resource and its selected and locked flags.
 */
package com.dalritor.voicesup.adapter

class SkinInfo(val imageId: Int, val isSelect: Boolean, val isLock: Boolean)
