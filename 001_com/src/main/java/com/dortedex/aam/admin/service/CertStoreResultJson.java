/*
 * Holds an optional CertId read from JSON, and unknown properties are ignored during
 * deserialization.
 */
package com.dortedex.aam.admin.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertStoreResultJson {
    @JsonProperty(required = false, value = "CertId")
    private Integer CertId;
}
