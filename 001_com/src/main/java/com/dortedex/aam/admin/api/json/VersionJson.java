/*
 * Build and version information: the application version, two database-related version strings,
 * and the git branch, commit and build time. Values are stored only through setters, and each
 * setter also records its field in the dirty set. A consumer can therefore check with isDirtyField
 * which entries were actually provided, rather than inferring it from null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class VersionJson {
    @Schema(description = "Version of application detected during build")
    private String appVersion;
    private String appVersionDbC;
    private String appVersionDbJava;
    @Schema(description = "Branch from which the build is made")
    private String gitBranch;
    @Schema(description = "Commit from which the build is made")
    private String gitCommitId;
    @Schema(description = "Build time")
    private String gitBuildTime;

    /**
     * Starts empty; a field set to null still counts as dirty.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);


    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setAppVersion(String appVersion) {
        dirtyFields.add(Fields.appVersion);
        this.appVersion = appVersion;
    }

    public void setAppVersionDbC(String appVersionDbC) {
        dirtyFields.add(Fields.appVersionDbC);
        this.appVersionDbC = appVersionDbC;
    }

    public void setAppVersionDbJava(String appVersionDbJava) {
        dirtyFields.add(Fields.appVersionDbJava);
        this.appVersionDbJava = appVersionDbJava;
    }

    public void setGitBranch(String gitBranch) {
        dirtyFields.add(Fields.gitBranch);
        this.gitBranch = gitBranch;
    }

    public void setGitCommitId(String gitCommitId) {
        dirtyFields.add(Fields.gitCommitId);
        this.gitCommitId = gitCommitId;
    }

    public void setGitBuildTime(String gitBuildTime) {
        dirtyFields.add(Fields.gitBuildTime);
        this.gitBuildTime = gitBuildTime;
    }

    /**
     * One constant per setter, named exactly like its property.
     */
    public enum Fields {
        appVersion,
        appVersionDbC,
        appVersionDbJava,
        gitBranch,
        gitCommitId,
        gitBuildTime
    }
}
