/*
 * Reads and updates the account of the currently authenticated user.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AccountJson;

public interface AccountService {
  AccountJson getCurrentUserAccount();

  void updateCurrentUserAccount(AccountJson accountJson);
}
