// Stand-in for UCrop.Options.setRootViewBackgroundColor, which uCrop only has after 2.2.0 (the
// version Maven Central serves here). It records the colour in the options bundle; the 2.2.0 crop
// screen does not read it, so it keeps its own background.
package com.yalantis.ucrop

fun UCrop.Options.setRootViewBackgroundColor(color: Int) {
    optionBundle.putInt("com.yalantis.ucrop.RootViewBackgroundColor", color)
}
