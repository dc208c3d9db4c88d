/*
 * Contract for registering OAuth clients at IAM, which fetches and unregisters the server's own
 * client separately from registering arbitrary clients.
 */
package com.dortedex.aam.admin.service.oauth;

import com.dortedex.aam.admin.api.json.IamClientData;

import java.util.Map;

import org.springframework.http.ResponseEntity;

/**
 * Registers OAuth clients at IAM, this server's own client included.
 */
public interface IamClientService {
    IamClientData getServerClientData();

    /**
     * Takes the registration fields as a map and hands back the whole HTTP response, status
     * included.
     */
    ResponseEntity<IamClientData> registerClient(Map<String, Object> data);

    void unregisterServerClient();
}
