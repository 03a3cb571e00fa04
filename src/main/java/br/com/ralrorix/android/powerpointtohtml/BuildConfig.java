package br.com.ralrorix.android.powerpointtohtml;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
