/*
 * Form container; it inherits child-code generation from IOSContainerControlBase unchanged.
 */
package com.renrirex.iplat4m.entities.ios;

public class IOSEFFormBase extends IOSContainerControlBase {
}
