/*
 * Adds no behavior of its own: a separately named FileProvider subclass.
 */
package com.elvevan.qqxq.other;

import androidx.core.content.FileProvider;

public class TUIKitFileProvider extends FileProvider {

}
