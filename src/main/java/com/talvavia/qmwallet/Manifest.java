/*
 * Declares one permission name as a string constant.
 */
package com.talvavia.qmwallet;

public final class Manifest {
    public static final class permission {
        public static final String qmwallet = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.talvavia.qmwallet";
    }
}
