/*
 * Names a detected format; toString returns the name, and UNKNOWN marks no match.
 */
package app.detect;

public final class ResultCode {

    public static final ResultCode UNKNOWN = new ResultCode("UNKNOWN");

    public final String value;

    public ResultCode(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
