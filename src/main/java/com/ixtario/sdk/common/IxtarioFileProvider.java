package com.ixtario.sdk.common;

import android.support.v4.content.FileProvider;

/**
 * A distinct subclass can be declared beside the host app's FileProvider.
 */
public class IxtarioFileProvider extends FileProvider {
}
