/*
 * Immutable result holder whose four values are set once through the all-arguments constructor and
 * read back through generated getters.
 */
package com.dortedex.aam.admin.service.telephony;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What createPagingVoipPort made: the port, its router, the router user and the user's number.
 */
@Getter
@AllArgsConstructor
public class PortRouterUserNumber {
    private final Integer portId;
    private final Integer routerId;
    private final Integer userId;
    private final String number;
}
