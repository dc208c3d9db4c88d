package com.dortedex.aam.admin.apisite;

import java.util.UUID;

/**
 * Reference to another resource of the site API by its UUID.
 */
public record ResourceReference(UUID id) {
}
