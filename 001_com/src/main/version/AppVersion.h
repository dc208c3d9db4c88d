#define APP_VERSION_MAJOR @parsedVersion.majorVersion@
#define APP_VERSION_BRANCH_NUM @parsedVersion.minorVersion@
#define APP_VERSION_BRANCH_VER @parsedVersion.incrementalVersion@
