/*
 * Builds one plain-text diagnostic report of the Windows server and the application by appending
 * labelled sections to a single StringBuilder in a fixed order. The sections come from system
 * commands run through ExecUtil, from application data read through the injected services and DAO,
 * from a dxdiag dump read back from a temp file, from the device list serialised as pretty JSON,
 * and from the performance loggers and a thread dump. Sections are separated by CRLF pairs, and
 * any failure to create or read the temp file, or to serialise the devices, aborts the whole
 * report.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.addrtype.NodeInstanceJson;
import com.dortedex.aam.admin.db.model.sub.LicSerial;
import com.dortedex.aam.admin.logging.DiskPerformanceLogger;
import com.dortedex.aam.admin.logging.DiskSpaceLogger;
import com.dortedex.aam.admin.logging.NetworkPerformanceLogger;
import com.dortedex.aam.admin.logging.ProcessPerformanceLogger;
import com.dortedex.aam.admin.logging.ThreadDumpLogger;
import com.dortedex.aam.admin.orm.dao.LicSerialDao;
import com.dortedex.aam.admin.service.telephony.NetInterfaceService;
import com.dortedex.aam.admin.util.ExecUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.ExceptionCodesUtils;
import cz.nn.common.spring.web.error.GeneralExceptionCodes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReportServiceImpl implements ReportService {

    /**
     * A CRLF pair closes each section. Windows line endings are used throughout to match the
     * output of the Windows commands the report embeds.
     */
    private static final String DOUBLE_LINE = "\r\n\r\n";

    /**
     * The install directory is only echoed into the report. The Windows path after the colon is
     * used when the property is not set.
     */
    @Value("${app.install.dir:c:\\Program Files\\AXIS Communications\\AXIS Audio Manager Pro\\Manager\\java}")
    String appDir;

    private final VersionService versionService;
    private final LibraryService libraryService;
    private final NetInterfaceService netInterfaceService;
    private final LicSerialDao licSerialDao;
    private final DeviceService deviceService;
    private final ObjectMapper objectMapper;

    private final ProcessPerformanceLogger processPerformanceLogger;
    private final NetworkPerformanceLogger networkPerformanceLogger;
    private final DiskPerformanceLogger diskPerformanceLogger;
    private final DiskSpaceLogger diskSpaceLogger;

    public ReportServiceImpl(VersionService versionService, LibraryService libraryService, NetInterfaceService netInterfaceService, LicSerialDao licSerialDao, DeviceService deviceService, ObjectMapper objectMapper, ProcessPerformanceLogger processPerformanceLogger, NetworkPerformanceLogger networkPerformanceLogger, DiskPerformanceLogger diskPerformanceLogger, DiskSpaceLogger diskSpaceLogger) {
        this.versionService = versionService;
        this.libraryService = libraryService;
        this.netInterfaceService = netInterfaceService;
        this.licSerialDao = licSerialDao;
        this.deviceService = deviceService;
        this.objectMapper = objectMapper;
        this.processPerformanceLogger = processPerformanceLogger;
        this.networkPerformanceLogger = networkPerformanceLogger;
        this.diskPerformanceLogger = diskPerformanceLogger;
        this.diskSpaceLogger = diskSpaceLogger;
    }

    /**
     * The transaction is read-only because the report only reads license serials, libraries, nodes
     * and devices, and never writes them.
     */
    @Transactional(readOnly = true)
    @Override
    public String getReport() {
        StringBuilder sb = new StringBuilder();
        sb.append("----- Server Report Start -----").append(DOUBLE_LINE);
        sb.append("Product: AXIS Audio Manager Pro").append(DOUBLE_LINE);

        sb.append("[Operating system]").append("\r\n");
        sb.append(ExecUtil.execute("systeminfo")).append(DOUBLE_LINE);

        // PowerShell is launched by its absolute path, with the CIM query passed as one quoted
        // argument. Its output gets only a single CRLF, so the next header follows it directly.
        String cpuString = ExecUtil.execute("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe", "\"Get-CimInstance Win32_Processor -Property *\"");
        sb.append("[Powershell CPU]").append("\r\n");
        sb.append(cpuString + "\r\n");

        sb.append("[Application]").append("\r\n");
        String appVersion = versionService.readAppVersion();
        // When the stored version is null or empty, the version line shows the string produced by
        // generateVersionJsonString instead.
        if (appVersion == null || appVersion.isEmpty()) {
            appVersion = versionService.generateVersionJsonString();
        }
        sb.append("Version: " + appVersion + "\r\n");

        List<LicSerial> licSerials = licSerialDao.getAll();
        // Each license row is rendered as "nodeid:oldserial" and the rows are joined with ", ".
        // For example, rows (1, A) and (2, B) give "CpuId=1:A, 2:B", and no rows give just
        // "CpuId=".
        String licSerialString = licSerials.stream()
                .map(licSerial -> licSerial.getNodeid() + ":" + licSerial.getOldserial())
                .collect(Collectors.joining(", "));
        sb.append("CpuId=" + licSerialString + "\r\n");
        sb.append("Installation folder = " + appDir + "\r\n");

        String libraryPaths = libraryService.listLibraries().stream()
                .map(library -> library.getPath())
                .collect(Collectors.joining(", "));
        sb.append("Library dir = " + libraryPaths + "\r\n");

        List<NodeInstanceJson> nodeInstances = netInterfaceService.getNodeInstances();
        // Node instances are rendered the same way, as "id:name" joined with ", ". This line
        // closes the Application section with a double CRLF.
        sb.append("Nodes = " + nodeInstances.stream()
                .map(nodeInstance -> nodeInstance.getId() + ":" + nodeInstance.getName())
                .collect(Collectors.joining(", ")) + DOUBLE_LINE);

        sb.append("[Network]").append("\r\n");
        sb.append(ExecUtil.execute("ipconfig")).append(DOUBLE_LINE);

        sb.append("[Network statistics]").append("\r\n");
        sb.append(ExecUtil.execute("netstat", "-an")).append(DOUBLE_LINE);

        sb.append(ExecUtil.execute("netstat", "-s")).append(DOUBLE_LINE);

        sb.append(ExecUtil.execute("netsh", "interface", "ip", "show", "joins")).append(DOUBLE_LINE);

        sb.append("[DirectX Diagnostic Tool]").append("\r\n");
        // dxdiag writes its report to a file rather than returning it as text, so a temp file is
        // created first. If the file cannot be created, the whole report fails with an HTTP 500
        // error code.
        File tmpFile = null;
        try {
            tmpFile = File.createTempFile("out", ".txt");
        } catch (IOException e1) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.TMP_FILE_GENERATE, HttpStatus.INTERNAL_SERVER_ERROR.value()));
        }
        // The temp file path follows /x, so dxdiag saves its dump there, and the file is read back
        // below.
        ExecUtil.executeSilently("dxdiag", "/x", tmpFile.toString());

        try {
            // The file is decoded with the platform default charset and passed through
            // ExecUtil.escape before it is appended. The temp file is deleted only after it has
            // been read successfully.
            byte[] bytes = Files.readAllBytes(tmpFile.toPath());
            String text = new String(bytes, Charset.defaultCharset());
            text = ExecUtil.escape(text);
            sb.append(text).append(DOUBLE_LINE);
            tmpFile.delete();
        } catch (IOException e) {
            throw new AxisErrorException(ExceptionCodesUtils.prepareAxisErrorResponse(GeneralExceptionCodes.TMP_FILE_READ, HttpStatus.INTERNAL_SERVER_ERROR.value()));
        }

        sb.append("[Services]").append("\r\n");
        sb.append(ExecUtil.execute("sc", "queryex")).append(DOUBLE_LINE);

        sb.append("[Devices]").append("\r\n");

        // This is a single page from index 0 with size Integer.MAX_VALUE, sorted by name, so every
        // device fits in one list.
        PageRequest pageRequest = PageRequest.of(0, Integer.MAX_VALUE, Sort.by("name"));
        List<DeviceJson> devices = deviceService.getDevices(pageRequest, null, null, false, null).toList();
        String devicesString = "";
        try {
            devicesString = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(devices);
        } catch (JsonProcessingException e) {
            // A serialisation error is rethrown unchecked, which ends report generation.
            throw new RuntimeException(e);
        }
        sb.append(devicesString + "\r\n");

        // Performance logs:
        String processPerformanceString = processPerformanceLogger.getPerformance();
        sb.append("[Process Performance]").append("\r\n");
        sb.append(processPerformanceString + "\r\n");

        String networkPerformanceString = networkPerformanceLogger.getPerformance();
        sb.append("[Network Performance]").append("\r\n");
        sb.append(networkPerformanceString + "\r\n");

        String diskPerformanceString = diskPerformanceLogger.getPerformance();
        sb.append("[Disk Performance]").append("\r\n");
        sb.append(diskPerformanceString + "\r\n");

        String diskSpaceString = diskSpaceLogger.getPerformance();
        sb.append("[Disk Space]").append("\r\n");
        sb.append(diskSpaceString + "\r\n");

        // Thread dump:
        String threadDumpString = ThreadDumpLogger.getThreadDump();
        // getThreadDump is a static call on ThreadDumpLogger, unlike the injected performance
        // loggers above.
        sb.append("[Thread Dump]").append("\r\n");
        sb.append(threadDumpString + "\r\n");

        // The sections appear in exactly the order they were appended, so moving an append
        // reorders the report.
        return sb.toString();
    }

}
