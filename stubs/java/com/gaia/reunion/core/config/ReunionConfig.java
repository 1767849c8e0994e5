package com.gaia.reunion.core.config;

/** Stand-in for the channel SDK's type of the same name (not the maker's code). */
public class ReunionConfig {
    public final int iDebugMode;
    public final int iLogMode;

    private ReunionConfig(int iDebugMode, int iLogMode) {
        this.iDebugMode = iDebugMode;
        this.iLogMode = iLogMode;
    }

    public static class builder {
        private int m_iDebugMode;
        private int m_iLogMode;

        public builder initDebugMode(int iDebugMode) {
            m_iDebugMode = iDebugMode;
            return this;
        }

        public builder initLogMode(int iLogMode) {
            m_iLogMode = iLogMode;
            return this;
        }

        public ReunionConfig build() {
            return new ReunionConfig(m_iDebugMode, m_iLogMode);
        }
    }
}
