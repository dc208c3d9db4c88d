package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * The network return values.
 */
public enum NetEResult implements HasCode {
    /**
     * The operation was successful
     */
    OK(0), // 0x0000000
    /**
     * The socket reported a network error
     */
    LOCAL_NETWORK_ERROR(1), // 0x0000001
    /**
     * The specified endpoint local address could not be resolved
     */
    LOCAL_ADDR_NOT_RESOLVED(2), // 0x0000002
    /**
     * The specified endpoint local address is already used
     */
    LOCAL_ADDR_ALREADY_USED(3), // 0x0000003
    /**
     * The specified endpoint local address could not be mapped
     */
    LOCAL_ADDR_NOT_MAPPED(4), // 0x0000004
    /**
     * The socket reported an error. See "inetErr" for more details
     */
    LOCAL_HOST_ERROR(5), // 0x0000005
    /**
     * The socket reported a network error
     */
    REMOTE_NETWORK_ERROR(6), // 0x0000006
    /**
     * The specified endpoint remote address could not be resolved
     */
    REMOTE_ADDR_NOT_RESOLVED(7), // 0x0000007
    /**
     * The socket reported an error. See "inetErr" for more details
     */
    REMOTE_HOST_ERROR(8), // 0x0000008
    /**
     * The specified endpoint remote address was not reachable
     */
    REMOTE_HOST_NOT_REACHABLE(9), // 0x0000009
    /**
     * The socket remote host closed the connection
     */
    REMOTE_HOST_CLOSED(10), // 0x000000a
    /**
     * The socket remote host refused the connection
     */
    REMOTE_CONN_REFUSED(11), // 0x000000b
    /**
     * Codes 1 to 5 are local-side failures and 6 to 11 remote-side ones, so the side of a failure
     * can be told by comparing the code with 6.
     */
    ;

    /**
     * LOCAL_NETWORK_ERROR and REMOTE_NETWORK_ERROR carry the same description, as do
     * LOCAL_HOST_ERROR and REMOTE_HOST_ERROR; only the code tells them apart.
     */
    private final int code;

    NetEResult(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
