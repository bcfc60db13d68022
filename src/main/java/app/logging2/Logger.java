/*
 * Declares a named logger with an enabled flag, plain and formatted debug and info logging, and
 * error reporting.
 */
package app.logging2;

public interface Logger {
   boolean getEnabled();

   void log(Object value, Boolean flag);

   void debug(String message);

   void info(String message);

   void debugFormat(String format, Object... args);

   void infoFormat(String format, Object... args);

   void error(String message);

   String getName();
}
