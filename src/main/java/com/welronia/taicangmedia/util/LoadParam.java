package com.welronia.taicangmedia.util;

/**
 * Options of one image load.
 */
public class LoadParam {
}
