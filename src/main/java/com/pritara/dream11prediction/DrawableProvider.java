/*
 * Offers a single getDrawable method that returns no drawable; throwing null surfaces as a
 * NullPointerException.
 */
package com.pritara.dream11prediction;

import android.graphics.drawable.ColorDrawable;

    public class DrawableProvider {

        // Not implemented: always throws.
        public ColorDrawable getDrawable() {
            throw null;
        }
    }
