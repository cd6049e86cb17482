// Stand-in for RongCloud IM 2.x's UIConversation (io.rong.imkit.model), which no registry serves. Type only:
// the IM stand-in has no conversation-list screen of its own that would hand one out.
package io.rong.imkit.model;

public class UIConversation {
}
