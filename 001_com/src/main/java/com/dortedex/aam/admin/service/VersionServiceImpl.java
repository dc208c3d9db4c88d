/*
 * Builds a JSON version string by reading the git.json classpath resource and putting an
 * "appVersion" entry, assembled from the #define lines of the AppVersion.h resource, right after
 * its opening brace. When git.json is absent or unreadable, a fixed fallback JSON with a
 * placeholder commit id is used instead. At bean startup logVersion logs the string without a
 * cache-clear entry. The public generateVersionJsonString also adds "needsCacheClear", which can
 * write to the upgrade-history record, so that call has a database side effect.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.db.model.sub.DbItfUpgradeHistory;
import com.dortedex.aam.admin.orm.dao.telephony.DbItfUpgradeHistoryDao;

import jakarta.annotation.PostConstruct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j
public class VersionServiceImpl implements VersionService {

    /**
     * Keys are searched in this order and their numbers are joined with dots. For example, defines
     * of 5, 2 and 7 give "5.2.7"; a key with no matching line is skipped, giving fewer parts.
     */
    private static final String[] APP_KEYS = new String[] { "APP_VERSION_MAJOR", "APP_VERSION_BRANCH_NUM",
            "APP_VERSION_BRANCH_VER" };

    private DbItfUpgradeHistoryDao dbItfUpgradeHistoryDao;

    public VersionServiceImpl(DbItfUpgradeHistoryDao dbItfUpgradeHistoryDao) {
        this.dbItfUpgradeHistoryDao = dbItfUpgradeHistoryDao;
    }

    @PostConstruct
    public void logVersion() {
        // Failures are caught so they do not propagate out of the @PostConstruct callback and fail
        // bean creation.
        try {
            // Passing false keeps the startup log from calling needsCacheClear, which would
            // consume the one-time upgrade flag before any client asks.
            String versionString = generateVersionJsonString(false);
            log.info(versionString);
        } catch (Exception e) {
            log.error("Error while generating version string", e);
        }
    }

    @Override
    public String generateVersionJsonString() {
        return generateVersionJsonString(true);
    }

    private String generateVersionJsonString(boolean withCacheClear) {
        final String version = readAppVersion();
        String insertVersion = "\"appVersion\" : \"" + version + "\"";

        InputStream inputStream = getClass().getClassLoader().getResourceAsStream("git.json");
        if (inputStream == null) {
            String generateFallbackJson = generateFallbackJson("IDE-SNAPSHOT");
            generateFallbackJson = insertKeyValueToJson(generateFallbackJson, insertVersion);
            return generateFallbackJson;
        }
        try {
            String fileText = getFileText(inputStream, "UTF-8");
            // Each insertion goes right after the first "{", so a later insertion ends up in front
            // of earlier ones: needsCacheClear precedes appVersion.
            fileText = insertKeyValueToJson(fileText, insertVersion);
            if (withCacheClear) {
                fileText = insertKeyValueToJson(fileText, "\"needsCacheClear\": " + this.needsCacheClear());
            }
            return fileText;
        } catch (IOException e) {
            String generateFallbackJson = generateFallbackJson("IDE-SNAPSHOT-NOT-FOUND");
            generateFallbackJson = insertKeyValueToJson(generateFallbackJson, insertVersion);
            return generateFallbackJson;
        }
    }

    /**
     * Adds a key-value pair to a JSON string. The key-value pair is inserted after
     * the first occurrence of {.
     *
     * @param json       the original JSON string
     * @param keyValue   the key-value pair to insert
     * @return the updated JSON string
     */
    private static String insertKeyValueToJson(String json, String keyValue) {

        // Example: "{\"a\":1}" with "\"k\":2" becomes "{\"k\":2, \"a\":1}". Text without "{" is
        // returned unchanged.
        int indexOf = json.indexOf("{");
        if (indexOf >= 0) {
            json = json.substring(0, indexOf + 1) + keyValue + ", " + json.substring(indexOf + 1);
        }
        return json;
    }

    /**
     * Reads the text of a stream and returns it as a string.
     *
     * @param inputStream stream that should be read
     * @param encoding encoding of the stream
     * @return text of the stream
     * @throws IOException
     */
    public static String getFileText(InputStream inputStream, String encoding) throws IOException {
        StringBuilder content = new StringBuilder();

        // Closing the reader here also closes the caller's stream.
        try (InputStreamReader isr = new InputStreamReader(inputStream, encoding)) {
            char[] buf = new char[8192];
            int i;
            while ((i = isr.read(buf)) != -1) {
                content.append(buf, 0, i);
            }
        }
        return content.toString();
    }

    /**
     * Generates a fallback JSON with the given commit id
     *
     * @return a fallback JSON string
     */
    public static String generateFallbackJson(String gitCommitId) {
        return "{\"gitBranch\" : \"master\",  "
                + "\"gitCommitId\" : \"" + gitCommitId + "\", "
                + "\"gitBuildTime\" : \"1970-10-01T14:39:17.985\"}";
    }

    /**
     * The reader is not closed here, so the caller stays responsible for closing the stream.
     */
    public static List<String> readLines(InputStream is, String charset) throws IOException {
        final ArrayList<String> result = new ArrayList<>();
        final BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
        String line;
        while ((line = br.readLine()) != null) {
            result.add(line);
        }
        return result;
    }

    @Override
    public String readAppVersion() {
        try {
            // A missing resource gives a null stream, which makes readLines throw. The outer catch
            // then returns "" as the version.
            try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("AppVersion.h")) {

                List<String> lines = readLines(inputStream, "UTF-8");

                StringJoiner stringJoiner = new StringJoiner(".");
                for (String key : APP_KEYS) {
                    // Only the first matching line per key is used because of the break below.
                    Pattern pattern = Pattern.compile("\\#define\\s+" + key + "\\s+([0-9]+)");
                    for (String line : lines) {
                        Matcher matcher = pattern.matcher(line);
                        if (matcher.find()) {
                            stringJoiner.add(matcher.group(1));
                            break;
                        }
                    }
                }
                return stringJoiner.toString();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true only when the upgrade record exists and its upgradetimestamps is empty. It then
     * fills that field from the record's timestamp and saves it, so later calls return false until
     * the field is emptied again.
     */
    private boolean needsCacheClear() {
        DbItfUpgradeHistory dbItfUpgradeHistory = dbItfUpgradeHistoryDao.getOne();
        // database track - first start after upgrade detected
        if (dbItfUpgradeHistory != null && dbItfUpgradeHistory.getUpgradetimestamps().isEmpty()) {
            dbItfUpgradeHistory.setUpgradetimestamps(dbItfUpgradeHistory.getTimestamp().toString());
            dbItfUpgradeHistoryDao.save(dbItfUpgradeHistory);
            return true;
        }
        return false;
    }
}
