/*
 * A FileProvider subclass that adds no members of its own.
 */
package com.dralelor.camera;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {}
