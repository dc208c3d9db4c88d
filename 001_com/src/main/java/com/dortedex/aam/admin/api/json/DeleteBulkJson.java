/*
 * Carries the integer ids to delete in one call. Nothing here checks the list, so it may be null
 * or empty.
 */
package com.dortedex.aam.admin.api.json;

import io.swagger.v3.oas.annotations.media.Schema;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"ids"})))
@NoArgsConstructor
public class DeleteBulkJson {
    @Schema(description = "Ids of item to be deleted")
    private List<Integer> ids;
}
