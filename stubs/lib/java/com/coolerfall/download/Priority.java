// Stand-in for the coolerfall android-http-download-manager (not the real library).
package com.coolerfall.download;

public enum Priority {
    HIGH
}
