/*
 * Empty class that declares no fields or methods of its own.
 */
package com.nordenia.android.common.holders;

public class PlaceholderHolder {
}
