/*
 * Holds one request for a Firefly: its command type, the payload bytes, and an optional callback.
 * Firefly builds one per setter or restart call and passes it to its status object to send.
 */
package app.firefly;

public class FireflyCommand
{
    private final CommandType type;
    private final byte[] payload;
    /**
     * May be null, because Firefly passes null for activation-method and power-level commands, so
     * code that runs the callback must check first.
     */
    private final ResultCallback callback;

    public FireflyCommand(CommandType type, byte[] payload, ResultCallback callback)
    {
        this.type = type;
        // Keeps the caller's array itself, so later changes to it show through getPayload.
        this.payload = payload;
        this.callback = callback;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public CommandType getType()
    {
        return type;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public enum CommandType
    {
        SET_RTC(0),
        SET_POWER(1),
        SET_PROFILE(2),
        SET_ACTIVATION_METHOD(3),
        SET_DEVICE_LOCK(4),
        SET_LED_BRIGHTNESS(5),
        GET_DEVICE_INFO(6),
        GET_DEVICE_SETTING(7),
        SET_CAL_DATA(8),
        DEVICE_AUTHENICATION(10),
        WRITE_SYSTEM_CONFIG(11),
        SET_SYSTEM_CMD(15);

        public final int code;

        CommandType(int code) { this.code = code; }
    }

    @Override
    public String toString() {
        return "FireflyCommand{" +
                "command=" + type +
                '}';
    }
}
