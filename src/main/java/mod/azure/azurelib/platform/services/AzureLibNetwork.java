/*
 * The ids of the library's network packets.
 */
package mod.azure.azurelib.platform.services;

import mod.azure.azurelib.util.ResourceLocation;

/**
 * The library's packet ids.
 */
public interface AzureLibNetwork {

    ResourceLocation AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID = new ResourceLocation(
            "azurelib",
            "az_item_stack_dispatch_command_sync"
    );

}
