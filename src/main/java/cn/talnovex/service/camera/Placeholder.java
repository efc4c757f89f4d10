/*
 * Empty package-private class with no members.
 */
package cn.talnovex.service.camera;

class Placeholder {}
