/*
 * Produces a report as one text string.
 */
package com.dortedex.aam.admin.service;

public interface ReportService {

    String getReport();
}
