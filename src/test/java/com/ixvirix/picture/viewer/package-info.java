/**
 * Makes Robolectric use native graphics for the tests in this package.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.ixvirix.picture.viewer;

import org.robolectric.annotation.GraphicsMode;
