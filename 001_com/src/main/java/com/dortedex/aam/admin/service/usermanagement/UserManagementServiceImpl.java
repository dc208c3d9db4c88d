/*
 * Answers user and group lookups against the Windows host. Local accounts come from Netapi32Util
 * name lists or from Get-CimInstance text output run through PowershellUtil, and domain accounts
 * come from a DirectorySearcher script whose output is read back as plain names or as JSON.
 * Lookups that take a set of short entries split it into local and domain names, run only the
 * non-empty side (or both sides when the set is null), and filter the results by name. Text output
 * is parsed record by record: blank lines end a record, and a found flag records whether any
 * property line was seen. Each domain path first calls getDomainName and returns nothing when no
 * domain controller answers, while the host name from getHostName drives both the CIM Domain
 * filter and the domain flag on parsed records.
 */
package com.dortedex.aam.admin.service.usermanagement;

import com.dortedex.aam.admin.api.json.GroupJson;
import com.dortedex.aam.admin.api.json.GroupShortJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.api.json.UserShortJson;
import com.dortedex.aam.admin.error.UserManagementExceptionCodes;
import com.dortedex.aam.admin.util.PowershellUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.platform.win32.Netapi32Util;
import com.sun.jna.platform.win32.Win32Exception;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.model.sub.SecRoles;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * The implementation for OS user management services. We call windows
 * powershell to get the data directly from windows OS. The Powershell call
 * redirects output to a buffered reader we read the data and parse them from it.
 */
@Slf4j
@Component
public class UserManagementServiceImpl implements UserManagementService {

	private static final String EQUAL = "=";
	private static final String NOT_EQUAL = "!=";
	/**
	 * Line prefixes matched by processGroupLine and, joined with commas, the -Property argument of
	 * the CIM query, e.g. "Name,SID ,Description,Domain". Because of the trailing space in "SID ",
	 * only a line with a space right after SID matches, so a longer property name starting with
	 * SID is not taken as the SID.
	 */
	private static final List<String> GROUP_PROPS = List.of("Name", "SID ", "Description", "Domain");
	/**
	 * Plays the same role for users. Matching uses startsWith, so a "FullName" line does not match
	 * "Name", and each line sets only the field whose prefix it begins with.
	 */
	private static final List<String> USER_PROPS = List.of("Name", "FullName", "SID ", "Description", "Domain");
	/**
	 * Shared PowerShell prefix that creates a DirectorySearcher rooted at the current domain. Each
	 * domain query appends its filter and search loop after it, so $searcher must exist before
	 * that text runs.
	 */
	private static final String LDAP_QUERY_SEARCHER = "$domain = [System.DirectoryServices.ActiveDirectory.Domain]::GetCurrentDomain(); "
			+ "$root = $domain.GetDirectoryEntry(); $searcher = New-Object System.DirectoryServices.DirectorySearcher($root); ";

	@Override
	public List<UserShortJson> getUsers(boolean domain) {
		// Get the users.
		List<UserShortJson> result;
		// Domain names come from the LDAP script and are empty when no domain controller is found.
		// Local names come straight from Netapi32Util without running PowerShell.
		if (domain) {
			List<String> users = getDomainUserNames();
			result = users.stream().map(username -> new UserShortJson(username, true)).toList();
		} else {
			Netapi32Util.User[] users = Netapi32Util.getUsers();
			result = Arrays.stream(users).map(user -> new UserShortJson(user.name, false)).toList();
		}
		return result;
	}

	@Override
	public List<GroupShortJson> getGroups(boolean domain) {
		// Get the groups.
		List<String> groups;
		if (domain) {
			groups = getDomainGroupNames();
		} else {
			groups = Arrays.stream(Netapi32Util.getLocalGroups()).map(group -> group.name).toList();
		}
		// Every entry carries the requested domain flag, not a value read from the OS.
		return groups.stream().map(group -> new GroupShortJson(group, domain)).toList();
	}

	/**
	 * A null set means all users: both name sets stay null, so the local and domain queries both
	 * run unfiltered. Otherwise entries are split by isDomain and a side with no names is skipped;
	 * e.g. {alice, local} yields localNames {alice} and domainNames {}, so only the local query
	 * runs. Local users are listed before domain users.
	 */
	@Override
	public List<UserJson> getUsers(Set<UserShortJson> jsonSet) {
		List<UserJson> result = new ArrayList<>();

		// Create a set of user names if needed.
		Set<String> domainNames = jsonSet != null
				? jsonSet.stream().filter(UserShortJson::isDomain).map(UserShortJson::getUsername)
						.collect(Collectors.toSet())
				: null;

		// Create a set of user names if needed.
		Set<String> localNames = jsonSet != null
				? jsonSet.stream().filter(item -> !item.isDomain()).map(UserShortJson::getUsername)
						.collect(Collectors.toSet())
				: null;

		// Gather local users if needed.
		if (localNames == null || !localNames.isEmpty()) {
			result.addAll(getLocalUsers(localNames));
		}

		// Gather domain users if needed.
		if (domainNames == null || !domainNames.isEmpty()) {
			result.addAll(getDomainUsers(domainNames));
		}
		return result;
	}

	/**
	 * Returns an empty list without running PowerShell when getDomainName finds no domain
	 * controller.
	 */
	private List<UserJson> getDomainUsers(Set<String> names) {
		if (getDomainName() == null) {
			return List.of();
		}
		try {
			// The script prints one JSON object per account followed by a blank line, which is the
			// record separator getReaderFunction relies on. Jackson then reads the keys into
			// UserJson. The clause from prepareLdapNameFilter sits inside the outer & filter, so
			// an empty string leaves the search unrestricted by name.
			String script = LDAP_QUERY_SEARCHER
					+ String.format(
							"$searcher.Filter = \\\"(&(objectCategory=person)(objectClass=user)(!(userAccountControl:1.2.840.113556.1.4.803:=2))(|(isCriticalSystemObject=FALSE)(!(isCriticalSystemObject=*)))%s)\\\"; ",
							prepareLdapNameFilter(names))
					+ "$searcher.pageSize = 1000;"
					+ "do {$searchResults = $searcher.FindAll();"
					+ "foreach ($result in $searchResults) {"
					+ "$sid = New-Object System.Security.Principal.SecurityIdentifier($result.Properties[\\\"objectSid\\\"][0], 0);"
					+ "$output = @{ "
					+ "        username = $result.Properties[\\\"samaccountname\\\"][0]; "
					+ "        comment = $result.Properties[\\\"description\\\"][0]; "
					+ "        fullName = $result.Properties[\\\"displayname\\\"][0]; "
					+ "        sid = $sid.Value; "
					+ "        domain = 'true'; "
					+ "    };"
					+ "$output | ConvertTo-Json -Depth 10;"
					+ "Write \\\"`n\\\""
					+ "};} while ($searchResults.Properties.Count -eq $pageSize)";
			return PowershellUtil.runPowershellScript(getReaderFunction(UserJson.class), script);
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			// If running the script fails, the caller gets an AxisErrorException with status 422.
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	private List<UserJson> getLocalUsers(Set<String> names) {
		// Prepare the result parser.
		Function<BufferedReader, List<UserJson>> func = r -> {
			// Parses CIM list output: property lines fill the current UserJson, and a blank line
			// closes it only if a property was seen, so runs of blank lines add no empty users. A
			// final user whose lines are not followed by a blank line is not added.
			List<UserJson> result = new ArrayList<>();
			try {
				UserJson userJson = new UserJson();
				AtomicBoolean found = new AtomicBoolean(false);
				String line;
				while ((line = r.readLine()) != null) {
					if (line.isBlank()) {
						// End
						if (found.get()) {
							result.add(userJson);
							userJson = new UserJson();
							found.set(false);
						}
						continue;
					}
					processUserLine(userJson, found, line);
				}
				return result;
			} catch (IOException ex) {
				// A read failure while parsing is reported as user-not-found with 404, unlike the
				// 422 used when the command itself fails.
				throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
						UserManagementExceptionCodes.AXIS_AAM_USER_NOT_FOUND, HttpStatus.NOT_FOUND.value()));
			}
		};

		// The CIM filter keeps accounts whose Domain equals the host name. The name filter is
		// applied afterwards in Java, so every local account is fetched even when only one name is
		// wanted, and a null name set keeps them all.
		try {
			// Get all the local users.
			List<UserJson> userJsons = PowershellUtil.runPowershellCmd(func,
					"Get-CimInstance -ClassName",
					PowershellUtil.Win32Class.WIN32_USER_ACCOUNT.getCode(),
					"-Filter", String.format("'%s'", prepareDomainFilter(false)),
					"-Property", prepareProperties(USER_PROPS));

			// Filter if needed.
			return userJsons.stream().filter(user -> names == null || names.contains(user.getUsername())).toList();
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	/**
	 * Follows the same splitting rules as getUsers(Set): null fetches every local and domain
	 * group, an empty side is skipped, and local groups come first.
	 */
	@Override
	public List<GroupJson> getGroups(Set<GroupShortJson> jsonSet) {
		List<GroupJson> result = new ArrayList<>();

		// Create sets of group names if needed.
		Set<String> localNames = jsonSet != null
				? jsonSet.stream().filter(item -> !item.isDomain()).map(GroupShortJson::getName)
						.collect(Collectors.toSet())
				: null;
		Set<String> domainNames = jsonSet != null
				? jsonSet.stream().filter(GroupShortJson::isDomain).map(GroupShortJson::getName)
						.collect(Collectors.toSet())
				: null;

		// Gather local groups if needed.
		if (localNames == null || !localNames.isEmpty()) {
			result.addAll(getLocalGroups(localNames));
		}

		// Gather domain groups if needed.
		if (domainNames == null || !domainNames.isEmpty()) {
			result.addAll(getDomainGroups(domainNames));
		}
		return result;
	}

	/**
	 * Returns null instead of failing when Netapi32Util.getDC raises Win32Exception. The domain
	 * lookups treat that null as the signal to return empty lists.
	 */
	@Override
	public String getDomainName() {
		try {
			Netapi32Util.DomainController domain = Netapi32Util.getDC();
			return domain.domainName;
		} catch (Win32Exception ex) {
			return null;
		}
	}

	/**
	 * Local accounts are expected to carry this value in their Domain property, so it feeds both
	 * CIM filters and the domain flag set while parsing. A lookup failure becomes a 422
	 * AxisErrorException.
	 */
	@Override
	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	private List<GroupJson> getDomainGroups(Set<String> names) {
		if (getDomainName() == null) {
			return List.of();
		}
		try {
			// Same layout as the user script, but the name key matches GroupJson and there is no
			// fullName. Each group still produces one JSON object plus a blank line.
			String script = LDAP_QUERY_SEARCHER
					+ String.format(
							"$searcher.Filter = \\\"(&(objectClass=group)(groupType:1.2.840.113556.1.4.803:=2)(|(isCriticalSystemObject=FALSE)(!(isCriticalSystemObject=*)))%s)\\\"; ",
							prepareLdapNameFilter(names))
					+ "$searcher.pageSize = 1000;"
					+ "do {$searchResults = $searcher.FindAll();"
					+ "foreach ($result in $searchResults) {"
					+ "$sid = New-Object System.Security.Principal.SecurityIdentifier($result.Properties[\\\"objectSid\\\"][0], 0);"
					+ "$output = @{ "
					+ "        name = $result.Properties[\\\"samaccountname\\\"][0]; "
					+ "        comment = $result.Properties[\\\"description\\\"][0]; "
					+ "        sid = $sid.Value; "
					+ "        domain = 'true'; "
					+ "    };"
					+ "$output | ConvertTo-Json -Depth 10;"
					+ "Write \\\"`n\\\""
					+ "};} while ($searchResults.Properties.Count -eq $pageSize)";
			return PowershellUtil.runPowershellScript(getReaderFunction(GroupJson.class), script);
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	private List<GroupJson> getLocalGroups(Set<String> names) {
		// The function used for parsing the result text.
		Function<BufferedReader, List<GroupJson>> func = r -> {
			// Same block parser as for local users, building GroupJson records through
			// processGroupLine.
			List<GroupJson> result = new ArrayList<>();
			try {
				GroupJson groupJson = new GroupJson();
				AtomicBoolean found = new AtomicBoolean(false);
				String line;
				while ((line = r.readLine()) != null) {
					if (line.isBlank()) {
						// End
						if (found.get()) {
							result.add(groupJson);
							groupJson = new GroupJson();
							found.set(false);
						}
						continue;
					}
					processGroupLine(groupJson, found, line);
				}
				return result;
			} catch (IOException ex) {
				log.error("Failed to get data from OS", ex);
				throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
						UserManagementExceptionCodes.AXIS_AAM_USER_NOT_FOUND, HttpStatus.NOT_FOUND.value()));
			}
		};

		// Fetches every local group and filters by name in Java; a null name set keeps all of
		// them.
		try {
			// Execute the powershell.
			List<GroupJson> groupJsons = PowershellUtil.runPowershellCmd(func,
					"Get-CimInstance -ClassName",
					PowershellUtil.Win32Class.WIN32_GROUP.getCode(),
					"-Filter", String.format("'%s'", prepareDomainFilter(false)),
					"-Property", prepareProperties(GROUP_PROPS));

			// Filter if needed.
			return groupJsons.stream().filter(user -> names == null || names.contains(user.getName())).toList();
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	/**
	 * Reads the whole output into a single GroupJson, so if several groups came back, later lines
	 * would overwrite earlier fields.
	 */
	@Override
	public GroupJson getGroup(String name, Boolean domain) {
		// The function used for parsing the result text.
		Function<BufferedReader, GroupJson> func = r -> {
			GroupJson result = new GroupJson(domain);
			try {
				AtomicBoolean found = new AtomicBoolean(false);
				String line;
				while ((line = r.readLine()) != null) {
					processGroupLine(result, found, line);
				}
				// Just to make sure the value is set.
				result.setDomain(domain);
				// By this point the requested flag has replaced any value set from a Domain line.
				// A null result means no property line was read.
				return found.get() ? result : null;
			} catch (IOException ex) {
				log.error("Failed to get data from OS", ex);
				throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
						UserManagementExceptionCodes.AXIS_AAM_GROUP_NOT_FOUND, HttpStatus.NOT_FOUND.value(), name));
			}
		};

		// Windows group names cannot contain a double quote, so such a name matches no group.
		if (StringUtils.contains(name, '"')) {
			return null;
		}

		try {
			// Execute the powershell.
			return PowershellUtil.runPowershellCmd(func,
					"Get-CimInstance -ClassName",
					PowershellUtil.Win32Class.WIN32_GROUP.getCode(),
					"-Filter", String.format("'Name = \\\"%s\\\" and %s'", StringUtils.replace(name, "'", "''"),
							prepareDomainFilter(domain)),
					"-Property", prepareProperties(GROUP_PROPS));
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_GROUP_NOT_FOUND, HttpStatus.NOT_FOUND.value(), name));
		}
	}

	/**
	 * Checks the line against every GROUP_PROPS prefix and sets the matching field from the text
	 * after the first ": ". For "Domain : HOST1" on host HOST1 the group gets domain false, and
	 * any other value gives true. Any matching line sets found, even when its value is empty, and
	 * getHostName is called again for every Domain line.
	 */
	private void processGroupLine(GroupJson result, AtomicBoolean found, String finalLine) {
		GROUP_PROPS.forEach(property -> {
			if (finalLine.startsWith(property)) {
				found.set(true);
				String value = StringUtils.substringAfter(finalLine, ": ");
				switch (property) {
				case "Name" -> result.setName(value);
				case "SID " -> result.setSid(value);
				case "Description" -> result.setComment(value);
				case "Domain" -> {
					result.setDomain(!value.equals(getHostName()));
				}
				}
			}
		});
	}

	/**
	 * Uses the same single-record parsing as getGroup: it returns null when no property line was
	 * read, and the requested flag overrides any Domain line. A failed command gives 422, while a
	 * read failure during parsing gives 404.
	 */
	@Override
	public UserJson getUser(String username, Boolean domain) {
		// The function used for parsing the result text.
		Function<BufferedReader, UserJson> func = r -> {
			UserJson result = new UserJson();
			try {
				AtomicBoolean found = new AtomicBoolean(false);
				String line;
				while ((line = r.readLine()) != null) {
					processUserLine(result, found, line);
				}
				// Just to make sure the value is set.
				result.setDomain(domain);
				return found.get() ? result : null;
			} catch (IOException ex) {
				log.error("Failed to get data from OS", ex);
				throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
						UserManagementExceptionCodes.AXIS_AAM_USER_NOT_FOUND, HttpStatus.NOT_FOUND.value()));
			}
		};

		// Windows user names cannot contain a double quote, so such a name matches no user.
		if (StringUtils.contains(username, '"')) {
			return null;
		}

		try {
			// Execute the powershell.
			return PowershellUtil.runPowershellCmd(func,
					"Get-CimInstance -ClassName",
					PowershellUtil.Win32Class.WIN32_USER_ACCOUNT.getCode(),
					"-Filter", String.format("'Name = \\\"%s\\\" and %s'", StringUtils.replace(username, "'", "''"),
							prepareDomainFilter(domain)),
					"-Property", prepareProperties(USER_PROPS));
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	/**
	 * User counterpart of processGroupLine. For example, "FullName : Alice Smith" sets fullName to
	 * "Alice Smith" and matches no other prefix.
	 */
	private void processUserLine(UserJson result, AtomicBoolean found, String finalLine) {
		USER_PROPS.forEach(property -> {
			if (finalLine.startsWith(property)) {
				found.set(true);
				String value = StringUtils.substringAfter(finalLine, ": ");
				switch (property) {
				case "Name" -> result.setUsername(value);
				case "FullName" -> result.setFullName(value);
				case "SID " -> result.setSid(value);
				case "Description" -> result.setComment(value);
				case "Domain" -> {
					result.setDomain(!value.equals(getHostName()));
				}
				}
			}
		});
	}

	/**
	 * Returns "" for a null or empty set, leaving the surrounding LDAP filter unchanged. Otherwise
	 * it builds an OR of escaped samaccountname terms, e.g. {bob} gives (|(samaccountname=bob)).
	 */
	private String prepareLdapNameFilter(Set<String> names) {
		// Create a LDAP filter for usernames.
		if (names != null && !names.isEmpty()) {
			StringBuilder builder = new StringBuilder("(|");
			names.forEach(name -> builder
					.append(String.format("(samaccountname=%s)", escapeLdapValue(name))));
			builder.append(")");
			return builder.toString();
		}
		return "";
	}

	/**
	 * Works on UTF-8 bytes, so "j.doe" becomes "j\2edoe" and a two-byte character becomes two
	 * escapes. The mask b & 0xff turns the negative bytes of multi-byte characters into 00 to ff
	 * before formatting.
	 */
	private String escapeLdapValue(String value) {
		// Encode every byte except ASCII letters and digits as an LDAP hex escape.
		StringBuilder builder = new StringBuilder();
		for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
				builder.append((char) b);
			} else {
				builder.append(String.format("\\%02x", b & 0xff));
			}
		}
		return builder.toString();
	}

	private String prepareProperties(List<String> properties) {
		return StringUtils.join(properties, ",");
	}

	/**
	 * For false on host HOST1 this yields Domain = \"HOST1\". For true the operator is != so only
	 * entries from other domains match. Both callers wrap the text in a single-quoted argument.
	 */
	private String prepareDomainFilter(boolean domain) {
		return String.format("Domain %s \\\"%s\\\"", domain ? NOT_EQUAL : EQUAL, getHostName());
	}

	/**
	 * A function that creates a RoleJson from the SecRoles entity.
	 */
	public static final Function<SecRoles, RoleJson> SEC_ROLE_TO_JSON = secRoles -> {
		// Copies only the id, name and default flag from SecRoles.
		RoleJson roleJson = new RoleJson();
		roleJson.setId(secRoles.getId());
		roleJson.setName(secRoles.getName());
		roleJson.setIsDefault(secRoles.getIsdefault());
		return roleJson;
	};

	/**
	 * Lists only samaccountname values, one per line, for the short group listing. Any exception,
	 * not just IOException, becomes a 422 error.
	 */
	private List<String> getDomainGroupNames() {
		if (getDomainName() == null) {
			return List.of();
		}
		try {
			String script = LDAP_QUERY_SEARCHER
					+ "$searcher.Filter = \\\"(&(objectClass=group)(groupType:1.2.840.113556.1.4.803:=2)(|(isCriticalSystemObject=FALSE)(!(isCriticalSystemObject=*))))\\\"; "
					+ "$searcher.pageSize = 1000;"
					+ "do {$searchResults = $searcher.FindAll();"
					+ "foreach ($result in $searchResults) {$result.Properties[\\\"samaccountname\\\"][0]};"
					+ "} while ($searchResults.Properties.Count -eq $pageSize)";
			return PowershellUtil.runPowershellScript(PROCESS_NAME_FUNC, script);
		} catch (Exception ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	/**
	 * User counterpart of getDomainGroupNames. It uses the same user filter as getDomainUsers but
	 * has no name clause.
	 */
	private List<String> getDomainUserNames() {
		if (getDomainName() == null) {
			return List.of();
		}
		try {
			String script = LDAP_QUERY_SEARCHER
					+ "$searcher.Filter = \\\"(&(objectCategory=person)(objectClass=user)(!(userAccountControl:1.2.840.113556.1.4.803:=2))(|(isCriticalSystemObject=FALSE)(!(isCriticalSystemObject=*))))\\\"; "
					+ "$searcher.pageSize = 1000;"
					+ "do {$searchResults = $searcher.FindAll();"
					+ "foreach ($result in $searchResults) {$result.Properties[\\\"samaccountname\\\"][0]};"
					+ "} while ($searchResults.Properties.Count -eq $pageSize)";
			return PowershellUtil.runPowershellScript(PROCESS_NAME_FUNC, script);
		} catch (Exception ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
					HttpStatus.UNPROCESSABLE_ENTITY.value()));
		}
	}

	/**
	 * A static method which creates a reader function based on the provided class.
	 * @param <T> The converted type
	 * @param clazz The class
	 * @return A reader function
	 */
	public static <T> Function<BufferedReader, List<T>> getReaderFunction(Class<T> clazz) {
		// Discards the first output line, then joins consecutive non-blank lines into one JSON
		// text and parses it with Jackson at each blank line. A trailing block with no blank line
		// after it is not parsed. A Jackson parse error is an IOException here, so it also becomes
		// the 404 AxisErrorException.
		return r -> {
			List<T> result = new ArrayList<>();
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				StringBuilder stringResult = new StringBuilder();
				AtomicBoolean found = new AtomicBoolean(false);
				String line = r.readLine();
				while ((line = r.readLine()) != null) {
					if (line.isBlank()) {
						// End
						if (found.get()) {
							result.add(objectMapper.readValue(stringResult.toString(), clazz));
							found.set(false);
							stringResult = new StringBuilder();
						}
						continue;
					}
					stringResult.append(line);
					found.set(true);
				}
				return result;
			} catch (IOException ex) {
				log.error("Failed to get data from OS", ex);
				throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
						UserManagementExceptionCodes.AXIS_AAM_FAILED_TO_GET_DATA_FROM_OS,
						HttpStatus.NOT_FOUND.value()));
			}
		};
	}

	/**
	 * Used by both domain name listings. It skips the first output line, then keeps every
	 * non-blank line trimmed, so names lose surrounding whitespace. As an instance field it is
	 * assigned during construction, before any method can call it.
	 */
	private final Function<BufferedReader, List<String>> PROCESS_NAME_FUNC = r -> {
		List<String> result = new ArrayList<>();
		try {
			String line;
			line = r.readLine();
			while ((line = r.readLine()) != null) {
				if (!line.isBlank()) {
					result.add(line.trim());
				}
			}
			return result;
		} catch (IOException ex) {
			log.error("Failed to get data from OS", ex);
			throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(
					UserManagementExceptionCodes.AXIS_AAM_GROUP_NOT_FOUND, HttpStatus.NOT_FOUND.value()));
		}
	};

}
