/*
 * Holds the app's Spanish interface text as one read-only map from English strings to Spanish
 * ones, built once inside a Kotlin object and shared by whatever reads it. Lookup is plain map
 * access, so keys that differ only by a full stop, letter case or the "…" character are separate
 * entries; for example, "Couldn't reach %s" and "Couldn't reach %s." each have their own line.
 * Entries that carry %s, %d or %% keep the same placeholders in the same order in both languages.
 * That way, if the found text is later passed to String.format, the same arguments fit either
 * version.
 */
package com.pelnono.suite

/**
 * Spanish (es) strings, keyed by the English text they replace.
 *
 * A key must match the English string in the source exactly, or the
 * lookup finds nothing.
 */
object Spanish {
    /**
     * mapOf keeps the pairs in the order they are written, and if a key were listed twice the
     * later value would win, so a repeated English key silently replaces the earlier translation.
     * Reading a missing key with words[key] gives null, which callers must handle. Placeholder
     * order matters when both arguments are strings: "Saved %s to %s" becomes "%s guardado en %s",
     * so the file name still fills the first slot. "GPU %d%% busy" with 40 would read "GPU ocupada
     * al 40%", because %% stands for a literal percent sign. Different English keys may share one
     * Spanish value, as "Clear" and "Delete" both map to "Borrar".
     */
    val words: Map<String, String> = mapOf(
        "Computer" to "Ordenador",
        // Updates + SSH machines
        "Search" to "Buscar", "Update" to "Actualizar", "SSH machines" to "Máquinas SSH",
        "Forget" to "Olvidar", "No machines yet" to "Aún no hay máquinas",
        "Add a machine" to "Añadir una máquina",
        "Copy this phone's key" to "Copiar la clave de este móvil",
        "Update Ember on this phone to use SSH machines here" to
            "Actualiza Ember en este móvil para usar aquí máquinas SSH",
        "Update Ember on this phone to add machines here" to
            "Actualiza Ember en este móvil para añadir máquinas aquí",
        "Copied" to "Copiado", "Name" to "Nombre", "User" to "Usuario", "Address" to "Dirección",
        "Port" to "Puerto", "Add" to "Añadir", "Cancel" to "Cancelar", "Your PC" to "Tu PC",
        "Getting %s %s" to "Descargando %s %s",
        "Checking for updates…" to "Buscando actualizaciones…",
        "This version of %s is already installed" to "Esta versión de %s ya está instalada",
        // Settings
        "Appearance" to "Apariencia", "Light" to "Claro", "Dim" to "Atenuado", "Dark" to "Oscuro",
        "Same as phone" to "Como el teléfono",
        // Update prompts
        "Version %s is out" to "Ya está disponible la versión %s",
        "Up to date" to "Actualizado", "Download update" to "Descargar actualización",
        "Couldn't download the update (error %d)" to
            "No se pudo descargar la actualización (error %d)",
        "Couldn't download the update" to "No se pudo descargar la actualización",
        "Couldn't save the update" to "No se pudo guardar la actualización",
        "Android couldn't install the update: %s" to "Android no pudo instalar la actualización: %s",
        "Android couldn't install the update" to "Android no pudo instalar la actualización",
        "The update didn't download properly. Try again." to
            "La actualización no se descargó bien. Inténtalo de nuevo.",
        // Remote failures
        "Couldn't find %s" to "No se encontró %s", "%s didn't answer" to "%s no respondió",
        "%s didn't accept this phone's key. Add it in Settings → Copy this phone's key." to
            "%s no aceptó la clave de este móvil. Añádela en Ajustes → Copiar la clave de este móvil.",
        "%s isn't the machine it was before (its key changed)" to
            "%s no es la misma máquina que antes (su clave ha cambiado)",
        "Couldn't reach %s" to "No se pudo conectar con %s",
        "Ember Desktop on your PC needs updating to browse files." to
            "Ember Desktop en tu PC necesita actualizarse para explorar archivos.",
        "Error %d" to "Error %d",
        "That computer's Ember needs updating to rename files" to
            "El Ember de ese ordenador necesita actualizarse para renombrar archivos",
        // Share + shelf
        "Couldn't read that file" to "No se pudo leer ese archivo",
        "That file is too big to send (45 MB at most)" to
            "Ese archivo es demasiado grande para enviarlo (máximo 45 MB)",
        "All" to "Todo", "Folders" to "Carpetas", "Pictures" to "Imágenes", "Videos" to "Vídeos",
        "Music" to "Música", "Documents" to "Documentos", "Archives" to "Comprimidos",
        "Other" to "Otros", "Couldn't save it" to "No se pudo guardar", "Downloads" to "Descargas",
        // Ember Box
        "Pair Ember with your PC first" to "Primero vincula Ember con tu PC",
        "your PC" to "tu PC",
        "Sign in to your Ember account in Ember to use Ember Box" to
            "Inicia sesión en tu cuenta de Ember en Ember para usar Ember Box",
        "Ember Box comes with a paid Ember account" to "Ember Box viene con una cuenta de Ember de pago",
        "Couldn't reach Ember Box" to "No se pudo conectar con Ember Box",
        // Viewer + open-with
        "Couldn't show that picture" to "No se pudo mostrar esa imagen",
        // %s file name
        "No app on this phone opens %s. Download it instead." to
            "Ninguna app de este móvil abre %s. Descárgalo.",
        "Couldn't open it" to "No se pudo abrir",
        "Saved %s to %s" to "%s guardado en %s",
        "Couldn't download it" to "No se pudo descargar",
        "Sending to %s…" to "Enviando a %s…",
        "Saved %s in %s" to "%s guardado en %s",
        "Couldn't send it" to "No se pudo enviar",
        "Only on your computers for now" to "De momento, solo en tus ordenadores",
        // Deleting
        "That didn't work" to "No ha funcionado",
        "Ember Box can't delete files yet" to "Ember Box aún no puede borrar archivos",
        "Moved %s to the Recycle Bin" to "%s movido a la Papelera",
        "Moved %d files to the Recycle Bin" to "%d archivos movidos a la Papelera",
        "Deleted %s" to "%s borrado", "Deleted %d files" to "%d archivos borrados",
        "Some files couldn't be deleted" to "Algunos archivos no se pudieron borrar",
        "%d selected" to "%d seleccionados", "Delete" to "Borrar", "Close search" to "Cerrar búsqueda",
        "Search this folder" to "Buscar en esta carpeta", "Clear" to "Borrar",
        "Up a folder" to "Subir una carpeta", "Upload" to "Subir",
        // Sort sheet
        "Sort" to "Ordenar",
        "Date modified" to "Fecha de modificación", "Type" to "Tipo", "Size" to "Tamaño",
        "Ascending" to "Ascendente", "Descending" to "Descendente",
        "List" to "Lista", "Grid" to "Cuadrícula", "Look again" to "Volver a buscar",
        "Settings" to "Ajustes",
        "Ember Files uses the same link to your PC as Ember. Pair once in Ember and come back, or add an SSH machine in Settings." to
            "Ember Files usa la misma conexión con tu PC que Ember. Vincúlalo una vez en Ember y vuelve, o añade una máquina SSH en Ajustes.",
        "Ember isn't installed on this phone" to "Ember no está instalado en este móvil",
        "Open Ember" to "Abrir Ember", "Nothing here matches" to "No hay coincidencias",
        "This folder is empty" to "Esta carpeta está vacía",
        // Rename dialog + confirmations + viewer toolbar
        "Rename" to "Renombrar",
        // %s: renamed file
        "Renamed to %s" to "Renombrado a %s",
        "Delete %s?" to "¿Borrar %s?", "Delete %d files?" to "¿Borrar %d archivos?",
        "It goes to the Recycle Bin on that computer, where you can get it back." to
            "Irá a la Papelera de ese ordenador, donde podrás recuperarlo.",
        "They go to the Recycle Bin on that computer, where you can get them back." to
            "Irán a la Papelera de ese ordenador, donde podrás recuperarlos.",
        "This can't be undone." to "No se puede deshacer.", "Back" to "Atrás",
        "Download" to "Descargar", "Share" to "Compartir", "More" to "Más",
        "Copy path" to "Copiar ruta", "Path copied" to "Ruta copiada",
        "Close" to "Cerrar", "Menu" to "Menú",
        // Workspace
        "Step by step" to "Paso a paso", "Assets" to "Recursos",
        "Recent jobs" to "Trabajos recientes", "Gen Image" to "Crear imagen",
        "Gen Video" to "Crear vídeo", "Queue %d" to "Cola %d", "Queue" to "Cola",
        "Machines" to "Máquinas",
        "Refresh workflows and models" to "Actualizar workflows y modelos",
        "No machine yet" to "Aún no hay máquina", "Add your GPU machine" to "Añade tu máquina con GPU",
        "Looking for tools…" to "Buscando herramientas…", "%d tools" to "%d herramientas",
        "Not reachable" to "No disponible", "Through Ember" to "A través de Ember",
        "Home Wi-Fi" to "Wi-Fi de casa", "Not scanned yet" to "Aún sin escanear", "Home" to "Inicio",
        "Tools" to "Herramientas", "Setup" to "Configuración", "Nothing running" to "Nada en ejecución",
        "%s live" to "%s activo",
        "Manage" to "Gestionar",
        // Get started
        "The PC, workstation or rented GPU your AI tools run on. At home, Ember Media finds it on your Wi-Fi by itself." to
            "El PC, la estación de trabajo o la GPU alquilada donde funcionan tus herramientas de IA. En casa, Ember Media la encuentra sola en tu Wi-Fi.",
        "Find my machine" to "Buscar mi máquina", "Find its tools" to "Buscar sus herramientas",
        "Found: %s" to "Encontrado: %s",
        "Ember Media looks for ComfyUI, Forge, Fish Speech, Whisper and the rest." to
            "Ember Media busca ComfyUI, Forge, Fish Speech, Whisper y demás.",
        "Check again" to "Comprobar de nuevo", "Make your first image" to "Crea tu primera imagen",
        "Pick one of your ComfyUI workflows, write a prompt and go." to
            "Elige uno de tus workflows de ComfyUI, escribe un prompt y listo.",
        "Needs ComfyUI running on your machine." to
            "Necesita ComfyUI en ejecución en tu máquina.",
        "Make a video" to "Crea un vídeo",
        "Your video workflows (Wan, LTX, Hunyuan…) show up under Gen Video." to
            "Tus workflows de vídeo (Wan, LTX, Hunyuan…) aparecen en Crear vídeo.",
        // Second ComfyUI
        "Starting a second ComfyUI on %s…" to "Iniciando un segundo ComfyUI en %s…",
        "It takes a minute or two to load." to "Tarda un par de minutos en cargar.",
        "%s has %d GB of memory" to "%s tiene %d GB de memoria",
        "That's enough to run two ComfyUIs side by side, so two jobs are made at the same time. Start a second one?" to
            "Es suficiente para ejecutar dos ComfyUI a la vez y hacer dos trabajos al mismo tiempo. ¿Iniciar un segundo?",
        "Start a second ComfyUI" to "Iniciar un segundo ComfyUI",
        "The second ComfyUI is running on port %d." to
            "El segundo ComfyUI está funcionando en el puerto %d.",
        "Not now" to "Ahora no",
        // Find machines on your Wi-Fi
        "On your Wi-Fi" to "En tu Wi-Fi", "port %d" to "puerto %d",
        "Everything on your Wi-Fi is added already." to "Ya está añadido todo lo de tu Wi-Fi.",
        "Nothing found on this Wi-Fi. Is the machine on, with ComfyUI running, and on the same Wi-Fi as this phone?" to
            "No se encontró nada en este Wi-Fi. ¿La máquina está encendida, con ComfyUI en marcha y en el mismo Wi-Fi que este móvil?",
        // Add a machine
        "Add the PC, workstation or rented GPU your AI tools run on." to
            "Añade el PC, la estación de trabajo o la GPU alquilada donde funcionan tus herramientas de IA.",
        "Looking on your Wi-Fi…" to "Buscando en tu Wi-Fi…", "Find machines on my Wi-Fi" to "Buscar máquinas en mi Wi-Fi",
        "Remove %s?" to "¿Quitar %s?", "Remove" to "Quitar", "away from home" to "fuera de casa",
        "home Wi-Fi" to "Wi-Fi de casa", "Refresh" to "Actualizar", "Edit" to "Editar",
        // Memory + GPU
        "Memory %s of %s GB used, %s GB free" to "Memoria: %s de %s GB en uso, %s GB libres",
        "VRAM %s of %s GB used" to "VRAM: %s de %s GB en uso",
        "GPU shares this memory" to "La GPU comparte esta memoria",
        "GPU %d%% busy" to "GPU ocupada al %d%%",
        // ComfyUI hosting: %d the port
        "Starting ComfyUI on %d… it takes a minute or two." to
            "Iniciando ComfyUI en %d… tarda un par de minutos.",
        "ComfyUI found" to "ComfyUI encontrado",
        "It's installed but not running. Start it on 8188?" to
            "Está instalado pero no en ejecución. ¿Iniciarlo en el 8188?",
        "Start ComfyUI" to "Iniciar ComfyUI",
        "ComfyUI is running on %d." to "ComfyUI está funcionando en %d.",
        // %s the machine's name
        "No AI media apps running on %s." to "No hay apps de medios con IA en ejecución en %s.",
        // Edit machine
        "Edit machine" to "Editar máquina",
        "My PC" to "Mi PC",
        "For a PC with Ember Desktop, or a server with the Ember CLI. At home it connects over your Wi-Fi; away, through Ember." to
            "Para un PC con Ember Desktop o un servidor con Ember CLI. En casa se conecta por tu Wi-Fi; fuera, a través de Ember.",
        // Sign in with the Ember account
        "Ember account email" to "Email de tu cuenta de Ember", "Password" to "Contraseña",
        "Signing in…" to "Iniciando sesión…", "Sign in" to "Iniciar sesión",
        "Signed in. Tap Connect." to "Sesión iniciada. Toca Conectar.",
        "Or type its Ember code" to "O escribe su código de Ember",
        "Tailscale needs to be on, on both this phone and the machine." to
            "Tailscale tiene que estar activado en este móvil y en la máquina.",
        "Tailscale name or address" to "Nombre o dirección de Tailscale",
        "Type the Ember code from Ember Desktop, or sign in with your Ember account." to
            "Escribe el código de Ember que aparece en Ember Desktop o inicia sesión con tu cuenta de Ember.",
        "Give the machine a name and an address." to "Ponle a la máquina un nombre y una dirección.",
        "Connect" to "Conectar",
        "Couldn't reach %s." to "No se pudo conectar con %s.",
        "Connect to your home Wi-Fi to find the machines on it." to
            "Conéctate al Wi-Fi de casa para encontrar sus máquinas.",
        "PC with Ember Desktop" to "PC con Ember Desktop",
        "AI machine at %s" to "Máquina de IA en %s",
        "Couldn't reach %s. Is it on, with Ember open?" to
            "No se pudo conectar con %s. ¿Está encendido y con Ember abierto?",
        "%s isn't online. Open Ember on it." to "%s no está en línea. Abre Ember en él.",
        "%s's Ember is too old for Ember Media. Update it." to
            "El Ember de %s es demasiado antiguo para Ember Media. Actualízalo.",
        "%s said no (%d)." to "%s lo rechazó (%d).",
        "That machine has no SSH details." to "Esa máquina no tiene datos de SSH.",
        // %d the port nothing answered on
        "Nothing on port %d" to "Nada en el puerto %d",
        "Folders open on machines linked through Ember." to
            "Las carpetas se abren en máquinas vinculadas a través de Ember.",
        "Couldn't sign in." to "No se pudo iniciar sesión.",
        "This account has no PC linked yet. Sign in to the same account in Ember Desktop on your PC." to
            "Esta cuenta aún no tiene ningún PC vinculado. Inicia sesión con la misma cuenta en Ember Desktop en tu PC.",
        "It said %d: %s" to "Respondió %d: %s", "It said %d" to "Respondió %d",
        "Nothing found on %s. Is it on, and are the tools running?" to
            "No se encontró nada en %s. ¿Está encendido y con las herramientas en marcha?",
        // Follow a ComfyUI job
        "ComfyUI didn't take the job." to "ComfyUI no aceptó el trabajo.",
        "Cancelled" to "Cancelado",
        "ComfyUI hasn't made anything yet, or this ComfyUI can't list its files." to
            "ComfyUI aún no ha creado nada, o este ComfyUI no puede listar sus archivos.",
        "Ember Media needs SSH to this machine to start ComfyUI there." to
            "Ember Media necesita SSH a esta máquina para iniciar ComfyUI en ella.",
        "Couldn't find how ComfyUI is started on this machine." to
            "No se encontró cómo se inicia ComfyUI en esta máquina.",
        "No free port for another ComfyUI." to "No hay ningún puerto libre para otro ComfyUI.",
        "The second ComfyUI hasn't come up on port %d yet. Its log is /tmp/comfy%d.log on the machine." to
            "El segundo ComfyUI aún no ha arrancado en el puerto %d. Su registro está en /tmp/comfy%d.log en la máquina.",
        "Something went wrong in ComfyUI." to "Algo salió mal en ComfyUI.",
        "Stopped." to "Detenido.",
        "Lost touch with ComfyUI. It may still finish there." to
            "Se perdió la conexión con ComfyUI. Puede que aún termine allí.",
        "Couldn't fetch what it made." to "No se pudo obtener lo que creó.",
        // Finished job
        "%s finished" to "%s terminado",
        "1 result ready" to "1 resultado listo", "%d results ready" to "%d resultados listos",
        "It didn't work." to "No ha funcionado.",
        "It finished, but made nothing to keep. Does the workflow end in a Save or Preview node?" to
            "Terminó, pero no creó nada que guardar. ¿El workflow termina en un nodo Save o Preview?",
        "Finished jobs" to "Trabajos terminados",
        "Update Ember on that machine to open its folders." to
            "Actualiza Ember en esa máquina para abrir sus carpetas.",
        "Update Ember on that machine to delete files from here." to
            "Actualiza Ember en esa máquina para borrar archivos desde aquí.",
        "ComfyUI doesn't have %s." to "ComfyUI no tiene %s.",
        "ComfyUI doesn't have the picture %s." to "ComfyUI no tiene la imagen %s.",
        // Browse what a machine made
        "The latest generations on %s, newest first" to
            "Las últimas creaciones en %s, las más recientes primero",
        "this machine" to "esta máquina",
        "Add one under Machines." to "Añade una en Máquinas.", "Looking…" to "Buscando…",
        "Couldn't reach ComfyUI" to "No se pudo conectar con ComfyUI", "Try again" to "Reintentar",
        "Nothing yet" to "Nada todavía",
        "Generations on this machine show here once ComfyUI has made them." to
            "Las creaciones de esta máquina aparecen aquí cuando ComfyUI las haya hecho.",
        "(no prompt)" to "(sin prompt)", "Failed" to "Falló", "%d pictures" to "%d imágenes",
        "Opening…" to "Abriendo…",
        // Recently
        "just now" to "ahora mismo", "%d min ago" to "hace %d min", "%d h ago" to "hace %d h",
        "%d days ago" to "hace %d días",
        // Generate
        "Add your GPU machine first" to "Primero añade tu máquina con GPU",
        "Ember Media runs on your own hardware: a PC, a workstation, or a rented GPU." to
            "Ember Media funciona con tu propio hardware: un PC, una estación de trabajo o una GPU alquilada.",
        // Generate: finding the tools
        "Looking at %s…" to "Revisando %s…", "Finding the tools it runs." to "Buscando las herramientas que ejecuta.",
        // Generate: blocked
        "No ComfyUI on %s" to "No hay ComfyUI en %s", "Can't reach %s" to "No se puede conectar con %s",
        "ComfyUI isn't running there. Start it, then try again." to
            "ComfyUI no está en ejecución allí. Inícialo y vuelve a intentarlo.",
        "Is it on, and connected?" to "¿Está encendido y conectado?",
        // Generate: the line under the machine row
        "Reading your workflows…" to "Leyendo tus workflows…", "From ComfyUI on %s." to "Desde ComfyUI en %s.",
        "Couldn't read ComfyUI" to "No se pudo leer ComfyUI",
        "No image workflows yet" to "Aún no hay workflows de imagen",
        "No video workflows yet" to "Aún no hay workflows de vídeo",
        "Save an image workflow in ComfyUI on %s and it shows up here." to
            "Guarda un workflow de imagen en ComfyUI en %s y aparecerá aquí.",
        "Save a video workflow in ComfyUI on %s and it shows up here." to
            "Guarda un workflow de vídeo en ComfyUI en %s y aparecerá aquí.",
        "Model" to "Modelo", "Choose a model" to "Elige un modelo", "Workflow" to "Workflow",
        "Prompt" to "Prompt", "Width" to "Ancho", "Height" to "Alto",
        "Length (frames)" to "Duración (fotogramas)", "Steps" to "Pasos",
        "Guidance" to "Guía", "Seed" to "Semilla", "New seed each time" to "Nueva semilla cada vez",
        "▾ More settings" to "▾ Más ajustes", "▸ More settings" to "▸ Más ajustes",
        "Negative prompt" to "Prompt negativo", "Generate image" to "Generar imagen",
        "Generate video" to "Generar vídeo", "%s · not on this computer" to "%s · no está en este ordenador",
        "Describe what you want" to "Describe lo que quieres",
        "Sending the picture to %s…" to "Enviando la imagen a %s…",
        "Picture to start from" to "Imagen de partida", "Change picture" to "Cambiar imagen",
        "Choose a picture" to "Elige una imagen",
        // Progress states
        "Waiting" to "En espera", "Step %d of %d" to "Paso %d de %d", "Running" to "En curso",
        "Done" to "Hecho", "%d results" to "%d resultados", "Didn't work" to "No funcionó",
        "Your image shows up here" to "Tu imagen aparecerá aquí",
        "Your video shows up here" to "Tu vídeo aparecerá aquí",
        // The job panel
        "Making it…" to "Creando…", "Waiting for its turn…" to "Esperando su turno…",
        "What you make shows here while it's being made." to
            "Lo que crees aparece aquí mientras se crea.", "Making now" to "Creando ahora",
        "Waiting · %d in line" to "En espera · %d en cola", "Clear finished" to "Borrar terminados",
        "Latest" to "Recientes", "Downloads wouldn't take it." to "Descargas no lo aceptó.",
        "Saved in Downloads › Ember Media." to "Guardado en Descargas › Ember Media.",
        "Couldn't save it." to "No se pudo guardar.",
        "This phone" to "Este móvil",
        "Images" to "Imágenes",
        "Nothing here yet" to "Aún no hay nada aquí",
        "Everything you make is kept here, with the prompt and settings it came from." to
            "Todo lo que creas se guarda aquí, con el prompt y los ajustes que usaste.",
        "Start" to "Inicio", "Up" to "Subir", "Nothing here." to "No hay nada aquí.",
        "No ComfyUI found on this machine." to "No se encontró ComfyUI en esta máquina.",
        "Reading what ComfyUI has made." to "Leyendo lo que ha creado ComfyUI.",
        "Couldn't read %s" to "No se pudo leer %s",
        "%d files from ComfyUI on %s, newest first · " to
            "%d archivos de ComfyUI en %s, los más recientes primero · ",
        "Video" to "Vídeo", "Loading…" to "Cargando…", "ComfyUI on %s" to "ComfyUI en %s",
        "Make again" to "Crear de nuevo", "Delete this?" to "¿Borrar esto?",
        "Deleted. It's in the Trash on %s." to "Borrado. Está en la Papelera de %s.",
        "Quick image" to "Imagen rápida",
        "This isn't a ComfyUI workflow." to "Esto no es un workflow de ComfyUI.",

        // Games
        "Chess" to "Ajedrez", "Against any of your AI agents" to "Contra cualquiera de tus agentes de IA",
        "Poker" to "Póker", "Bluff Dice" to "Dados de farol", "20 Questions" to "20 preguntas",
        "Texas Hold'em for chips: play your AI agents, or watch them bluff each other" to
            "Texas Hold'em con fichas: juega contra tus agentes de IA o mira cómo se faroleen entre ellos",
        "Bid and bluff with hidden dice: play your AI agents, or watch them play each other" to
            "Apuesta y farolea con dados ocultos: juega contra tus agentes de IA o mira cómo juegan entre ellos",
        "Guess what an AI is thinking of, or watch two AIs play" to
            "Adivina en qué está pensando una IA, o mira jugar a dos IA",
        "The crossword tile game, against any of your AI agents" to
            "El juego de fichas de crucigrama, contra cualquiera de tus agentes de IA",
        // Chess
        "Delete this game?" to "¿Borrar esta partida?",
        "Ember Games · Chess" to "Ember Games · Ajedrez",
        "New game" to "Nueva partida",
        "No games yet. Tap New game to play one of your agents." to
            "Aún no hay partidas. Toca Nueva partida para jugar contra uno de tus agentes.",
        "You" to "Tú", "Black" to "Negras", "White" to "Blancas", "Draws %d" to "Tablas %d",
        "Scoreboard" to "Marcador", "no one yet" to "nadie todavía",
        "Pick an agent" to "Elige un agente", "Your move" to "Te toca mover",
        "%s to move" to "Mueve %s", "Against %s" to "Contra %s", "%s vs %s" to "%s vs %s",
        "%d moves" to "%d jugadas",
        "Share the game" to "Compartir la partida", "Share the replay" to "Compartir la repetición",
        "Share as PGN" to "Compartir como PGN", "First move" to "Primera jugada",
        "Previous move" to "Jugada anterior", "Next move" to "Jugada siguiente",
        "Last move" to "Última jugada", "Promote to" to "Coronar como",
        "Pick who you're playing against." to "Elige contra quién juegas.",
        "Paused." to "En pausa.", "%s is thinking…" to "%s está pensando…",
        "Check. Your move." to "Jaque. Te toca.", "Your move." to "Te toca.",
        "Check." to "Jaque.", "%s's move." to "Le toca a %s.", "Resume" to "Reanudar",
        "Pause" to "Pausa",
        "Tried an illegal move (%d)" to "Intentó una jugada ilegal (%d)",
        "Draw by the fifty-move rule" to "Tablas por la regla de los cincuenta movimientos",
        "Draw: neither side can checkmate" to "Tablas: ningún bando puede dar jaque mate",
        "Checkmate. Black wins" to "Jaque mate. Ganan las negras",
        "Checkmate. White wins" to "Jaque mate. Ganan las blancas",
        "Stalemate. A draw" to "Ahogado. Tablas",
        "Link a computer in Ember first: Ember Games uses the computers Ember is linked to." to
            "Primero vincula un ordenador en Ember: Ember Games usa los ordenadores vinculados a Ember.",
        "couldn't reach it" to "no se pudo conectar",
        // %s agent's name, %d tries
        "%s didn't give a legal move after %d tries." to "%s no dio una jugada legal tras %d intentos.",
        "Play against" to "Jugar contra", "Looking for your agents…" to "Buscando tus agentes…",
        "Search Cursor models" to "Buscar modelos de Cursor", "Models" to "Modelos",
        "Speeds" to "Velocidades",
        // %s is the agent's name, %d the attempt count
        "Standard" to "Estándar", "%s didn't give a valid play after %d tries." to
            "%s no dio una jugada válida tras %d intentos.",
        // Game over
        "You won" to "Has ganado", "%s won" to "%s ha ganado", "A draw" to "Empate",
        "Your turn" to "Tu turno", "%s to play" to "Juega %s", "Player 1" to "Jugador 1",
        // Crossword tile game
        "Which letter is the blank?" to "¿Qué letra es la ficha en blanco?",
        "Swap which tiles?" to "¿Qué fichas cambias?",
        "Swap" to "Cambiar",
        "Agent" to "Agente",
        "Getting the word list ready…" to "Preparando la lista de palabras…",
        "%s, %d to %d." to "%s, %d a %d.", "%s's turn." to "Turno de %s.",
        "Your turn. Pick a tile, then a square." to "Tu turno. Elige una ficha y luego una casilla.",
        "%s: %d points" to "%s: %d puntos",
        "That doesn't work." to "Eso no vale.", "%d in the bag" to "%d en la bolsa",
        "Play" to "Jugar",
        "Recall" to "Recoger",
        "Shuffle" to "Mezclar",
        "Swap tiles" to "Cambiar fichas",
        "Pass" to "Pasar",
        "%s passed" to "%s ha pasado", "%s swapped 1 tile" to "%s cambió 1 ficha",
        "%s swapped %d tiles" to "%s cambió %d fichas",
        "Put some tiles on the board first." to "Primero pon algunas fichas en el tablero.",
        "Two tiles on one square." to "Dos fichas en una casilla.",
        "That square is taken." to "Esa casilla está ocupada.",
        "Tiles must go in one row or one column." to "Las fichas deben ir en una sola fila o columna.",
        "Tiles must be in one unbroken line." to "Las fichas deben formar una línea continua.",
        "The first word must cover the centre star." to
            "La primera palabra debe cubrir la estrella central.",
        "The first word needs at least two letters." to
            "La primera palabra necesita al menos dos letras.",
        "Your word must join the tiles already on the board." to
            "Tu palabra debe unirse a las fichas que ya hay en el tablero.",
        "A word needs at least two letters." to "Una palabra necesita al menos dos letras.",
        // %s the word, or the words joined
        "%s isn't in the word list." to "%s no está en la lista de palabras.",
        "%s aren't in the word list." to "%s no están en la lista de palabras.",
        "the computer" to "el ordenador",
        // Connection and file errors
        "Ember isn't allowed in: link it again in Ember." to
            "Ember no tiene acceso: vuelve a vincularlo en Ember.",
        "%s couldn't find that." to "%s no encontró eso.",
        "That's too big to send." to "Es demasiado grande para enviarlo.",
        "%s ran into a problem. Try again." to "%s tuvo un problema. Inténtalo de nuevo.",
        "Something went wrong." to "Algo salió mal.", "That's too big for this phone to open." to
            "Es demasiado grande para abrirlo en este móvil.",
        "Couldn't reach %s. Is it on?" to "No se pudo conectar con %s. ¿Está encendido?",
        "No internet connection." to "Sin conexión a internet.",
        "Couldn't make a safe connection to %s." to
            "No se pudo establecer una conexión segura con %s.",
        "Ember isn't allowed to open that file." to "Ember no tiene permiso para abrir ese archivo.",
        "That file isn't there any more." to "Ese archivo ya no está.",
        "The connection to %s dropped. Try again." to
            "Se cortó la conexión con %s. Inténtalo de nuevo.",
        "%s sent an answer Ember couldn't read." to "%s envió una respuesta que Ember no pudo leer.",
        // Prop Split
        "Prop Split" to "Separar elementos",
        "Pick a picture that holds several separate items, like a character sheet. Each one is saved as its own PNG." to
            "Elige una imagen con varios elementos separados, como una hoja de personajes. Cada uno se guarda como su propio PNG.",
        "Finding the items…" to "Buscando los elementos…",
        "%d found" to "%d encontrados",
        "%d found, %d expected" to "%d encontrados, %d esperados",
        "The expected count is only a hint: nothing is cut through a solid shape." to
            "El número esperado es solo una pista: nunca se corta a través de una forma sólida.",
        "Nothing found in this picture." to "No se encontró nada en esta imagen.",
        "Expected images" to "Imágenes esperadas", "Optional" to "Opcional",
        "Padding (px)" to "Margen (px)",
        "Loose-parts gap (%)" to "Separación de piezas sueltas (%)",
        "Re-detect" to "Volver a detectar", "Save all" to "Guardar todo",
        "Share all" to "Compartir todo", "Saving…" to "Guardando…",
        "Saved %d pictures in Pictures › Ember Media." to
            "Se guardaron %d imágenes en Imágenes › Ember Media.",
        "Couldn't read that picture." to "No se pudo leer esa imagen.",
        "Original resolution" to "Resolución original",
        "Transparency preserved" to "Transparencia conservada",
        "Separate PNG files" to "Archivos PNG separados",
        "Processed on your phone" to "Procesado en tu móvil",
        // Play a friend
        "Play a friend" to "Jugar con un amigo",
        "Your friend's Ember email" to "Correo de Ember de tu amigo", "Invite" to "Invitar",
        "%s invited you to chess" to "%s te invitó a jugar al ajedrez",
        "Waiting for %s to join" to "Esperando a que %s se una", "Declined" to "Rechazada",
        "Accept" to "Aceptar", "Decline" to "Rechazar", "Resign" to "Rendirse",
        "Resign this game?" to "¿Rendirte en esta partida?",
        "Sign in to your Ember account in Ember to play with a friend." to
            "Inicia sesión en tu cuenta de Ember en Ember para jugar con un amigo.",
        "Ember's server didn't answer." to "El servidor de Ember no respondió.",
        "That game can't be played with a friend yet." to
            "Ese juego todavía no se puede jugar con un amigo.",
        "That isn't an email address." to "Eso no es una dirección de correo.",
        "Pick a friend's email, not your own." to "Elige el correo de un amigo, no el tuyo.",
        "Finish or delete some games first." to "Termina o borra algunas partidas primero.",
        "That game isn't there any more." to "Esa partida ya no existe.",
        "Your friend hasn't joined yet." to "Tu amigo todavía no se ha unido.",
        "This game is over." to "Esta partida ha terminado.",
        "It's not your move." to "No es tu turno.",
        "That move can't be sent." to "Ese movimiento no se puede enviar.",
        "That invite isn't there any more." to "Esa invitación ya no existe.",
        "Sign in to your Ember account in Ember first." to
            "Primero inicia sesión en tu cuenta de Ember en Ember.",
        "White wins: Black resigned" to "Ganan las blancas: las negras se rindieron",
        "Black wins: White resigned" to "Ganan las negras: las blancas se rindieron",
        "An experimental AI by Ember." to "Una IA experimental de Ember.",
    )
}
