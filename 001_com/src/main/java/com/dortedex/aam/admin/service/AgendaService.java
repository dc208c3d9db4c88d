/*
 * Declares agenda operations: listing items for a date, choosing an event's source, starting and
 * stopping events, and checking a command.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AgendaItemJson;

import java.time.LocalDate;
import java.util.List;

public interface AgendaService {
  List<AgendaItemJson> getAgendaData(LocalDate date);
  void selectSource(int eventId, int sourceId);
  Integer stopEvent(int eventId);
  Integer startEvent(int eventId);
  boolean checkCommand(Integer itemId);
}
