/*
 * Serves GET /webapi/v1/report by returning the string from ReportService.getReport as the
 * response body. No produces type is declared, so Spring picks the content type from the request
 * and its String message converter.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.report;

import com.dortedex.aam.admin.service.ReportService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Report")
@RestController
@RequestMapping("/webapi/v1/report")
public class ReportController {
    final ReportService reportService;

    public ReportController(ReportService reportService) {
        this.reportService = reportService;
    }

    @GetMapping
    @Operation(summary = "Download report", description = "A GET request to generate and download full diagnostics report.")
    public String getReport() {
        // The service is called again on each request; the controller holds no copy of the report
        // between calls.
        return reportService.getReport();
    }
}
