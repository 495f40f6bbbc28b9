package com.zalrovan.witangostudio.querySpecification;

/**
 * Represents different file protocols, can only use one at a time.
 */
public enum AbstractFileAction$FileProtocol {
    /**
     * Only FileSystem and FTP have descriptions in protocolDescriptions.
     */
    FileSystem,
    FTP,
    SMB,
}
