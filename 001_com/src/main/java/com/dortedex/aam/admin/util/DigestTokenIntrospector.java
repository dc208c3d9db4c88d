/*
 * Authenticates an HTTP Digest Authorization header value and turns it into a Spring Security
 * principal. introspect strips the "Digest " prefix into a DigestData. Its constructor splits the
 * comma-separated key=value pairs, and its validateAndDecode checks the required fields, the realm
 * and the signed nonce. Only then is the user loaded through webUserService and the client's
 * response compared with one recomputed from the stored password. Every failure surfaces as a
 * Spring Security authentication exception. The nonce must be Base64 of expiry + ":" +
 * md5Hex(expiry + ":" + ENTRY_POINT_KEY).
 */
package com.dortedex.aam.admin.util;

import cz.nn.common.spring.web.security.service.WebUserService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.message.FormattedMessage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.www.NonceExpiredException;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;

/**
 * Spring bean; webUserService is field-injected, so the class only works when the container
 * creates it.
 */
@Component
public class DigestTokenIntrospector{

    /**
     * validateAndDecode requires the header's realm value to equal this string exactly.
     */
    public static final String ENTRY_POINT_REALM = "NnLibRealm";
    /**
     * Mixed into the nonce signature: validateAndDecode accepts a nonce only if its second token
     * equals md5Hex of the expiry, ":" and this value.
     */
    public static final String ENTRY_POINT_KEY = "<nonce-signing-key>";

    /**
     * The qualifier selects the bean named apiUserServiceImpl for username lookups.
     */
    @Autowired
    @Qualifier("apiUserServiceImpl")
    private WebUserService webUserService;

    /**
     * Returns an authenticated token for a valid Digest header or throws; it never returns null.
     * The order is parse, check format and nonce signature, load user, compare digests, then check
     * expiry. An expired but correctly signed nonce is therefore reported as NonceExpiredException
     * only when the response digest also matches.
     */
    @SuppressWarnings("PMD.OnlyOneReturn")
    public Principal introspect(String digestToken) {
        // Null, or any value without the exact, case-sensitive prefix "Digest ", falls through to
        // the final 'Invalid authorization header' exception.
        if (digestToken != null && digestToken.startsWith("Digest ")) {
            DigestData digestAuth = new DigestData(digestToken);
            // Must run before the lookup. It rejects missing fields, a foreign realm or a forged
            // nonce, and it sets nonceExpiryTime, which stays 0 until then.
            digestAuth.validateAndDecode();

            try {
                // Lookup password for presented username
                UserDetails user = webUserService.loadUserByUsername(digestAuth.getUsername());

                // Compute the expected response header (or equivalent)
                String serverDigestMd5 = digestAuth.calculateServerDigest(user.getPassword());

                // Reject if the digest is incorrect
                if (!MessageDigest.isEqual(serverDigestMd5.getBytes(StandardCharsets.UTF_8),
                        digestAuth.getResponse().getBytes(StandardCharsets.UTF_8))) {
                    // The comparison is byte-wise via MessageDigest.isEqual. md5Hex yields
                    // lowercase hex, so a response sent in uppercase hex fails here.
                    throw new BadCredentialsException("Incorrect response");
                }

                // To get this far, the digest must have been valid
                // Check the nonce has not expired
                if (digestAuth.getNonceExpiryTime() < System.currentTimeMillis()) {

                    // The expiry is compared as epoch milliseconds; a nonce whose expiry equals
                    // the current time still passes.
                    throw new NonceExpiredException("Nonce has expired/timed out");
                }

                // Credentials are null because the digest is already verified; the authorities
                // come from the loaded UserDetails.
                return new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
            } catch (UsernameNotFoundException notFound) {
                // Turns a lookup miss into the same exception type as the other failures;
                // FormattedMessage fills {0} with the username.
                throw new BadCredentialsException(
                        new FormattedMessage("Username {0} not found", digestAuth.getUsername()).toString());
            }
        }
        throw new BadCredentialsException("Invalid authorization header");
    }

    /**
     * Holds the parsed fields of one header. The constructor only parses, so fields may be null
     * until validateAndDecode checks them.
     */
    private static class DigestData {

        @Getter
        private final String username;
        @Getter
        private final String realm;
        @Getter
        private final String nonce;
        @Getter
        private final String uri;
        @Getter
        private final String response;
        @Getter
        private final String qop;
        @Getter
        private final String nc;
        @Getter
        private final String cnonce;
        /**
         * Header value after the 7-character "Digest " prefix, kept so that error messages can
         * echo what was received.
         */
        @Getter
        private final String section212response;
        /**
         * Not final: set by validateAndDecode from the nonce's first token, and 0 before that
         * call.
         */
        @Getter
        private long nonceExpiryTime;

        /**
         * Parses the 'Authorization' header value and places the key
         * information in instance member variables.
         */
        DigestData(String header) {
            // substring(7) relies on the caller having checked the "Digest " prefix, as introspect
            // does.
            this.section212response = header.substring(7);

            // Example: 'username="bob", realm="NnLibRealm", uri="/a,b"' gives three entries,
            // because the comma inside quotes is kept.
            String[] headerEntries = splitIgnoringQuotes(this.section212response);
            Map<String, String> headerMap = splitEachArrayElementAndCreateMap(headerEntries);

            // Keys match case-sensitively after trimming; a missing key gives null, which
            // validateAndDecode rejects.
            this.username = headerMap.get("username");
            this.realm = headerMap.get("realm");
            this.nonce = headerMap.get("nonce");
            this.uri = headerMap.get("uri");
            this.response = headerMap.get("response");
            this.qop = headerMap.get("qop"); // may be null
            this.nc = headerMap.get("nc"); // may be null
            this.cnonce = headerMap.get("cnonce"); // may be null

        }

        /**
         * Takes an array of strings, each of which is expected to be in the
         * format key=value. If the array is null or the array is zero-length, a
         * zero-length map is returned. Otherwise, quotes are removed and each
         * resulting key and value will have any leading/trailing spaces removed.
         * Elements without an "=" are skipped.
         *
         */
        static Map<String, String> splitEachArrayElementAndCreateMap(String[] array) {
            if ((array == null) || (array.length == 0)) {
                return Collections.emptyMap();
            }

            var map = new HashMap<String, String>();

            // With duplicate keys the last one wins, since HashMap.put overwrites.
            for (String s : array) {
                // Remove quotes
                String postRemove = StringUtils.replace(s, "\"", "");

                // Find the key and value
                String[] splitThisArrayElement = StringUtils.split(postRemove, "=");

                // Spring's StringUtils.split splits at the first "=" only and returns null when
                // there is none. So 'nonce=abc==' keeps 'abc==' intact, and an entry without "="
                // is skipped.
                if (splitThisArrayElement != null) {
                    // Put the key = value into the map (trimming key and value)
                    map.put(splitThisArrayElement[0].trim(), splitThisArrayElement[1].trim());
                }
            }

            return map;
        }

        /**
         * Splits on commas outside double quotes and drops empty segments. Segments keep their
         * spaces and quotes, which the map builder strips. Null or empty input gives an empty
         * array.
         */
        static String[] splitIgnoringQuotes(String str) {
            if (str == null) {
                return new String[0];
            }

            int len = str.length();

            if (len == 0) {
                return ArrayUtils.EMPTY_STRING_ARRAY;
            }

            List<String> list = new ArrayList<>();

            int i = 0;
            int start = 0;
            // match records whether the current segment has content, so a leading comma or
            // consecutive commas add no empty entry.
            boolean match = false;

            while (i < len) {
                // An opening quote jumps past the matching closing quote, so commas inside are not
                // separators; an unclosed quote consumes the rest of the string.
                if (str.charAt(i) == '"') {
                    i++;

                    while (i < len) {
                        if (str.charAt(i) == '"') {
                            i++;

                            break;
                        }
                        i++;
                    }

                    match = true;
                } else if (str.charAt(i) == ',') {
                    if (match) {
                        list.add(str.substring(start, i));
                        match = false;
                    }

                    i++;
                    start = i;
                } else {
                    match = true;
                    i++;
                }
            }

            // Adds the last segment, which has no comma after it: for 'a=1,b=2' the loop adds
            // 'a=1' and this adds 'b=2'.
            if (match) {
                list.add(str.substring(start, i));
            }

            return list.toArray(new String[0]);
        }


        /**
         * Validates the format of the header and ensures all relevant values are
         * present.
         */
        void validateAndDecode() throws BadCredentialsException {
            // These five are required in every case; qop, nc and cnonce are optional unless qop is
            // "auth".
            if ((username == null) || (realm == null) || (nonce == null) || (uri == null)
                    || (response == null)) {
                throw new BadCredentialsException(new FormattedMessage(
                        "Missing mandatory digest value; received header {0}", section212response).toString());
            }
            // With qop=auth the response digest includes nc and cnonce, so both must be present.
            // Other qop values pass here but make generateDigest throw IllegalArgumentException
            // later.
            if ("auth".equals(qop)) {
                if ((nc == null) || (cnonce == null)) {
                    throw new BadCredentialsException(new FormattedMessage(
                            "Missing mandatory digest value; received header {0}", section212response).toString());
                }
            }

            if (!ENTRY_POINT_REALM.equals(realm)) {
                throw new BadCredentialsException(new FormattedMessage(
                        "Response realm name '{0}' does not match system realm name of '{1}'", realm, ENTRY_POINT_REALM).toString());
            }

            byte[] nonceBytes;

            try {
                // Invalid Base64 is reported as bad credentials rather than escaping as
                // IllegalArgumentException.
                nonceBytes = Base64.getDecoder().decode(nonce.getBytes());
            } catch (IllegalArgumentException e) {
                throw new BadCredentialsException(new FormattedMessage("Nonce is not encoded in Base64; received nonce {0}", nonce).toString());
            }

            String nonceAsPlainText = new String(nonceBytes);
            // delimitedListToStringArray keeps empty tokens, so the decoded text must contain
            // exactly one ":", as in 'expiry:signature'.
            String[] nonceTokens = StringUtils.delimitedListToStringArray(nonceAsPlainText, ":");

            if (nonceTokens.length != 2) {
                throw new BadCredentialsException(new FormattedMessage(
                        "Nonce should have yielded two tokens but was {0}", nonceAsPlainText).toString());
            }

            // Extract expiry time from nonce
            try {
                // The first token is the expiry in milliseconds, which introspect later compares
                // with System.currentTimeMillis.
                nonceExpiryTime = Long.parseLong(nonceTokens[0]);
            } catch (NumberFormatException nfe) {
                throw new BadCredentialsException(new FormattedMessage(
                        "Nonce token should have yielded a numeric first token, but was {0}", nonceAsPlainText).toString());
            }

            // Check signature of nonce matches this expiry time
            String expectedNonceSignature = md5Hex(nonceExpiryTime + ":" + ENTRY_POINT_KEY);

            // Recomputes md5Hex(expiry + ":" + ENTRY_POINT_KEY) and requires byte equality with
            // the second token. Changing the expiry without recomputing the signature with the key
            // therefore fails here.
            if (!MessageDigest.isEqual(expectedNonceSignature.getBytes(StandardCharsets.UTF_8),
                    nonceTokens[1].getBytes(StandardCharsets.UTF_8))) {
                throw new BadCredentialsException(new FormattedMessage("Nonce token compromised {0}", nonceAsPlainText).toString());
            }
        }

        /**
         * Computes the <code>response</code> portion of a Digest authentication header.
         *
         * @param password the user's stored password value
         * @return the MD5 of the digest authentication response, encoded in hex
         * @throws IllegalArgumentException if the supplied qop value is unsupported.
         */
        static String generateDigest(String password, String uri, String qop, String nonce, String nc, String cnonce)
                throws IllegalArgumentException {
            // The method part is fixed to GET; the request's actual method is not an input.
            String a2 = "GET:" + uri;
            String a2Md5 = md5Hex(a2);

            // The stored password value is used as-is as the first component, not hashed here.
            // Without qop the result is md5Hex(password:nonce:md5Hex(A2)). With auth, nc, cnonce
            // and qop are inserted before the A2 hash.
            if (qop == null) {
                // no qop given
                return md5Hex(password + ":" + nonce + ":" + a2Md5);
            } else if ("auth".equals(qop)) {
                // qop=auth
                return md5Hex(password + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + a2Md5);
            }
            // Any qop other than null or "auth" ends here. introspect does not catch
            // IllegalArgumentException, so it propagates to its caller.
            throw new IllegalArgumentException("This method does not support a qop: '" + qop + "'");
        }

        /**
         * Encodes the text as UTF-8 and returns 32 lowercase hex characters.
         */
        static String md5Hex(String data) {
            return DigestUtils.md5DigestAsHex(data.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Uses this header's own uri, qop, nonce, nc and cnonce, so introspect compares the
         * client's response against a digest of the same inputs.
         */
        String calculateServerDigest(String password) {
            // Compute the expected response-digest (will be in hex form)
            return generateDigest(password, uri, qop, nonce, nc, cnonce);
        }
    }
}
