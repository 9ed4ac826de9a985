// Stand-in for the UI kit's file provider: androidx FileProvider, declared in the manifest.
package com.tencent.qcloud.tuicore.util;

import androidx.core.content.FileProvider;

public class TUIFileProvider extends FileProvider {
}
