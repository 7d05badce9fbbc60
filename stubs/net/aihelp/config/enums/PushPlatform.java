// Stands in for the AIHelp SDK's push platform enum.
package net.aihelp.config.enums;

public enum PushPlatform {
    FIREBASE
}
