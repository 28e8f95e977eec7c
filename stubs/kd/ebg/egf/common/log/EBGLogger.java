/* Stand-in for the host receipt platform, which is not here: its logger, on java.util.logging. */
package kd.ebg.egf.common.log;

import java.util.Arrays;
import java.util.logging.Logger;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(Logger.getGlobal());
    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void info(String message, Object... args) {
        logger.info(args.length == 0 ? message : message + Arrays.toString(args));
    }

    public void error(String message) {
        logger.severe(message);
    }
}
